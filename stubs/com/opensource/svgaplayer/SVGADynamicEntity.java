/* Stand-in for the SVGAPlayer library's dynamic content: the texts and images put in place of a clip's keys. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    private final Map<String, StaticLayout> mDynamicTexts = new HashMap<>();
    private final Map<String, Bitmap> mDynamicImages = new HashMap<>();

    public void setDynamicText(StaticLayout layout, String forKey) {
        mDynamicTexts.put(forKey, layout);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        mDynamicImages.put(forKey, bitmap);
    }

    public Map<String, StaticLayout> getDynamicTexts() {
        return mDynamicTexts;
    }

    public Map<String, Bitmap> getDynamicImages() {
        return mDynamicImages;
    }
}
