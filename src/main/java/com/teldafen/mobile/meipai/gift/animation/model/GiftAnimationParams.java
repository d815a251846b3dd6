/*
 * Holds the settings for one gift animation step, with field names matching keys such as duration,
 * delay and scale_from. Rotation, scale and alpha bounds are kept as strings, so callers parse
 * them before use. Duration and delay are stored as floats but exposed as longs. Positions and
 * control points are lists of GiftPosition, and an int picks the interpolator. Every field starts
 * at its Java default (0 or null) until it is set.
 */
package com.teldafen.mobile.meipai.gift.animation.model;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

import java.util.ArrayList;

public class GiftAnimationParams extends BaseBean {

    /**
     * duration : 1452.5
     * delay : 117.5
     * rotation_to : 0
     * scale_from : 1
     * scale_to : 2
     * alpha_from : 0
     * alpha_to : 1
     * rotation_from : -20
     * ====
     * repeat_count : 0
     * repeat_mode : 1
     * ====
     */

    private float duration;
    private float delay;
    /**
     * Rotation, scale and alpha values are strings, for example "-20" or "1", so each reader must
     * parse them; each one stays null until it is assigned.
     */
    private String rotation_to;
    private String scale_from;
    private String scale_to;
    private String alpha_from;
    private String alpha_to;
    private String rotation_from;
    //插值器索引
    private int interpolator;
    /**
     * These lists are public, so they can be written directly as well as through the setters; both
     * stay null until assigned.
     */
    public ArrayList<GiftPosition> positions;
    public ArrayList<GiftPosition> control_point;
    /**
     * Both repeat fields default to 0 when they are never set.
     */
    private int repeat_count;
    private int repeat_mode;

    /**
     * The cast truncates toward zero, so a stored 1452.5 is returned as 1452.
     */
    public long getDuration() {
        return (long) duration;
    }

    /**
     * The long is widened to float, so values above 2^24 can lose their low digits.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The cast truncates, so a stored 117.5 is returned as 117.
     */
    public long getDelay() {
        return (long) delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getRotation_to() {
        return rotation_to;
    }

    public void setRotation_to(String rotation_to) {
        this.rotation_to = rotation_to;
    }

    public String getScale_from() {
        return scale_from;
    }

    public void setScale_from(String scale_from) {
        this.scale_from = scale_from;
    }

    public String getScale_to() {
        return scale_to;
    }

    public void setScale_to(String scale_to) {
        this.scale_to = scale_to;
    }

    public String getAlpha_from() {
        return alpha_from;
    }

    public void setAlpha_from(String alpha_from) {
        this.alpha_from = alpha_from;
    }

    public String getAlpha_to() {
        return alpha_to;
    }

    public void setAlpha_to(String alpha_to) {
        this.alpha_to = alpha_to;
    }

    public String getRotation_from() {
        return rotation_from;
    }

    public void setRotation_from(String rotation_from) {
        this.rotation_from = rotation_from;
    }

    public int getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(int interpolator) {
        this.interpolator = interpolator;
    }

    public ArrayList<GiftPosition> getPositions() {
        return positions;
    }

    public void setPositions(ArrayList<GiftPosition> positions) {
        this.positions = positions;
    }

    public ArrayList<GiftPosition> getControl_point() {
        return control_point;
    }

    public void setControl_point(ArrayList<GiftPosition> control_point) {
        this.control_point = control_point;
    }

    public int getRepeat_count() {
        return repeat_count;
    }

    public void setRepeat_count(int repeat_count) {
        this.repeat_count = repeat_count;
    }

    public int getRepeat_mode() {
        return repeat_mode;
    }

    public void setRepeat_mode(int repeat_mode) {
        this.repeat_mode = repeat_mode;
    }
}
