package com.teldafen.mobile.meipai.gift.animation;

/**
 * This interface abstracts some of the basic tranformations that can
 * be done on an object.
 */
public interface BasicTransformations {
    /**
     * GiftAnimation writes translation on each frame it animates. When a path is set, the path
     * position replaces any translation range in that frame.
     */
    void setTranslationX(final float x);

    void setTranslationY(final float y);

    float getTranslationX();

    float getTranslationY();

    /**
     * Sets the opacity of the Renderable. A value of 0.0f means that the Renderable is
     * completely transparent and 1.0f means the Renderable is completely
     * opaque.
     *
     */
    void setAlpha(final float alpha);

    /**
     * Returns the opacity of the Renderable.
     *
     * @return The opacity of the Renderable.
     */
    float getAlpha();

    /**
     * GiftAnimation reads both scales once at start, as the baseline that later scale values are
     * multiplied by.
     */
    void setScaleX(final float scaleX);

    void setScaleY(final float scaleY);

    float getScaleX();

    float getScaleY();

    /**
     * The degrees that the renderable is rotated around the pivot point.
     */
    void setRotation(final float degrees);

    float getRotation();


}
