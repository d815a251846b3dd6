/*
 * Adds a fan medal icon to the right of a TextView's text. addFansMedal validates the medal, sets
 * the icon padding by medal type and builds the icon address from the id and type. It then loads
 * the image through GlideUtil. setCompoundDrawable sizes the icon to fit the view's height, and
 * defers until layout when that height is still 0. An invalid medal clears all compound drawables
 * instead.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldafen.mobile.meipai.gift.animation.model.FansMedalBean;
import com.yy.mobile.config.BasicConfig;

/**
 * 文字工具类
 */
public class SpanUtils {

    /**
     * fans medal icon url prefix.
     */
    private final static String MEDAL_URL_PREFIX = "http://cdn.example/medal-";

    /**
     * fans medal long icon sub prefix.
     */
    private final static String MEDAL_URL_TYPE_LONG_SUB_PREFIX = "long-";

    /**
     * fans medal file type .png.
     */
    private final static String MEDAL_URL_SUFFIX = ".png";

    /**
     * 粉丝勋章类型１，长勋章
     */
    public final static int FANS_METAL_TYPE_LONG = 1;


    /**
     * 粉丝勋章类型２，短勋章
     */
    public final static int FANS_METAL_TYPE_SHORT = 2;

    /**
     * 添加粉丝勋章，勋章不合法时清除已有图标
     */
    public static void addFansMedal(final TextView textView, int type, FansMedalBean bean) {
        if (textView != null) {
            if (checkFanMedalBean(bean)) {
                CharSequence text = textView.getText();
                // A valid medal on empty text returns early and leaves any existing drawables in
                // place.
                if (text == null || text.length() == 0)
                    return;
                if (FANS_METAL_TYPE_LONG == type)
                    textView.setCompoundDrawablePadding(DeviceUtils.dip2px(4));
                else
                    textView.setCompoundDrawablePadding(DeviceUtils.dip2px(3));

                String medalIconUrl = getMedalIconUrl(type, String.valueOf(bean.getId()));
                GlideUtil.loadImage(textView.getContext(), medalIconUrl, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource != null) {
                            // The loaded resource is cast to BitmapDrawable, so the load must
                            // produce one. Its bitmap is then wrapped again and sized for this
                            // view.
                            setCompoundDrawable(((BitmapDrawable) resource).getBitmap(), textView);
                        }
                    }
                });
            } else
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private static void setCompoundDrawable(final Bitmap loadedImage, final TextView textView) {
        if (textView == null)
            return;
        int textViewHeight = textView.getHeight();

        // A height of 0 means the view has not been laid out yet. The listener removes itself at
        // the first layout with a positive height and retries.
        if (textViewHeight <= 0) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int tvHeight = textView.getHeight();
                    if (tvHeight > 0) {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        setCompoundDrawable(loadedImage, textView);
                    }
                }
            });
        } else {
            Context context = BasicConfig.getInstance().getAppContext();
            Drawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
            float density = getDensityValue();
            int left = 0;
            int top = 0;
            int bm_w = drawable.getIntrinsicWidth();
            int bm_h = drawable.getIntrinsicHeight();
            // Intrinsic size times density, halved. Example: 40x40 at density 3 gives 60x60. In a
            // 44 px view the cap is 40, so height becomes 40 and width scales by 40/60 to 40.
            int width = (int) (bm_w * density / 2f);
            int height = (int) (bm_h * density / 2f);
            float blankRate = 1.1f;
            //drawable的高度不超过textView高度的1/1.1，按比例缩小宽度
            if (height >= textViewHeight / blankRate) {
                float factor = textViewHeight / blankRate / height;
                height = (int) (textViewHeight / blankRate);
                width = (int) (factor * width);
            }

            // Centres the icon and then raises it by 2 dp, clamped at 0. In the example above, (44
            // - 40) / 2 - 6 is negative, so top is 0.
            top = Math.max((int) ((textViewHeight - height) / 2 - 2 * density), 0);
            int right = left + width;
            int bottom = top + height;
            drawable.setBounds(left, top, right, bottom);
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 验证粉丝勋章是否合法:
     */
    public static boolean checkFanMedalBean(FansMedalBean bean) {
        // A null bean, a null id or an id of 0 or less is invalid.
        if (bean == null || bean.getId() == null || bean.getId() <= 0)
            return false;
        return true;
    }

    /**
     * 根据勋章id和类型组合为该勋章的图片路径
     */
    private static String getMedalIconUrl(int type, String medalId) {
        if (TextUtils.isEmpty(medalId))
            return null;
        String url = MEDAL_URL_PREFIX + medalId + MEDAL_URL_SUFFIX;
        // Only the long type inserts the extra segment; any other type value gets the short form.
        if (FANS_METAL_TYPE_LONG == type)
            url = MEDAL_URL_PREFIX + MEDAL_URL_TYPE_LONG_SUB_PREFIX + medalId + MEDAL_URL_SUFFIX;
        return url;
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensityValue() {
        Context context = BasicConfig.getInstance().getAppContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }
}
