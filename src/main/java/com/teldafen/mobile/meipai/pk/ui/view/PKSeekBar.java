package com.teldafen.mobile.meipai.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * PK score bar: a horizontal bar from 0 to 100 whose progress is the left (red) side's share.
 * The colours come from the progressDrawable in the layout; it only shows the score and takes
 * no touch.
 */
public class PKSeekBar extends ProgressBar {

    public PKSeekBar(Context context) {
        this(context, null);
    }

    public PKSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public PKSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(100);
        setClickable(false);
        setFocusable(false);
    }
}
