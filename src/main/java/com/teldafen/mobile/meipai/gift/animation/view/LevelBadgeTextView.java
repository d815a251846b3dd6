/*
 * Shows a user level as "Lv" plus the number, on a badge background picked from level bands.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;

public class LevelBadgeTextView extends TextView {
    public static final int LEVEL_1 =1;
    public static final int LEVEL_2 =2;
    public static final int LEVEL_16 =16;
    public static final int LEVEL_26 =26;
    public static final int LEVEL_41 =41;
    public static final int LEVEL_60 =60;
    public static final String LEVER_TEXT  ="Lv";
    public Context mContext;
    public LevelBadgeTextView(Context context) {
        this(context, null);

    }

    public LevelBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (isInEditMode()) {
            // 预览时显示示例等级
            setLevel(41);
            // Replaces the "Lv41" text set just above, so the preview shows "41".
            setText("41");
        }
    }

    public void setLevel(int level) {
        // Negative levels change nothing. Level 0 passes this check but matches no band, so it
        // keeps the old background and shows "Lv0".
        if (mContext == null || level < 0) {
            return;
        }

        // The bands are 1, 2 to 15, 16 to 25, 26 to 40, and 41 upward. For example, level 30 gets
        // the badge_26 background and the text "Lv30".
        if (level >= LEVEL_1 && level < LEVEL_2) {
            setBackgroundResource(R.drawable.meipai_live_level_badge_1);
        } else if (level >= LEVEL_2 && level < LEVEL_16) {
            setBackgroundResource(R.drawable.meipai_live_level_badge_2);
        } else if (level >= LEVEL_16 && level < LEVEL_26) {
            setBackgroundResource(R.drawable.meipai_live_level_badge_16);
        } else if (level >= LEVEL_26 && level < LEVEL_41) {
            setBackgroundResource(R.drawable.meipai_live_level_badge_26);
        } else if (level >= LEVEL_41) {
            setBackgroundResource(R.drawable.meipai_live_level_badge_41);
        }

        setText(LEVER_TEXT+Integer.toString(level));
    }
}
