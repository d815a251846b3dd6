/* Stand-in for the host's tab strip for a ViewPager: one tab per page (custom views from CustomTabProvider, else the page titles), a coloured underline under the selected tab, taps select pages. */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface CustomTabProvider {
        View getPageViewLayout(int position);
    }

    public interface SlidingTabListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int oldPosition, int newPosition);

        void onPageScrollStateChanged(int state);
    }

    private final LinearLayout mTabsContainer;
    private final Paint mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private SlidingTabListener mListener;
    private int mSelected;
    private int mUnderlineColor = Color.WHITE;
    private int mUnderlineHeight = 4;
    private int mTextColor = Color.GRAY;
    private int mPressTextColor = Color.WHITE;
    private int mTextSize = 28;
    private int mPressTextSize = 28;
    private boolean mUseFadeEffect;
    private boolean mFadeEnabled;
    private float mZoomMax;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mSelected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int old = mSelected;
                mSelected = position;
                updateTabStyles();
                invalidate();
                if (mListener != null) {
                    mListener.onPageSelected(old, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getPageViewLayout(i);
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                text.setText(title != null ? title : String.valueOf(i));
                tab = text;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            if (tab instanceof TextView) {
                boolean selected = i == mSelected;
                ((TextView) tab).setTextColor(selected ? mPressTextColor : mTextColor);
                ((TextView) tab).setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mPressTextSize : mTextSize);
            }
            tab.setSelected(i == mSelected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mSelected);
        if (tab == null) {
            return;
        }
        mUnderlinePaint.setColor(mUnderlineColor);
        int height = getHeight();
        canvas.drawRect(tab.getLeft(), height - mUnderlineHeight, tab.getRight(), height, mUnderlinePaint);
    }

    public void setOnPageChangeListener(SlidingTabListener listener) {
        mListener = listener;
    }

    public void setUseFadeEffect(boolean useFadeEffect) {
        mUseFadeEffect = useFadeEffect;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        mFadeEnabled = fadeEnabled;
    }

    public void setZoomMax(float zoomMax) {
        mZoomMax = zoomMax;
    }

    public int getUnderlineColor() {
        return mUnderlineColor;
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        mUnderlineHeight = px;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setPressTextColor(int color) {
        mPressTextColor = color;
        updateTabStyles();
    }

    public void setTextSize(int px) {
        mTextSize = px;
        updateTabStyles();
    }

    public void setPressTextSize(int px) {
        mPressTextSize = px;
        updateTabStyles();
    }
}
