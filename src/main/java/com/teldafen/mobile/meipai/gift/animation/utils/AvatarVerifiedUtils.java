package com.teldafen.mobile.meipai.gift.animation.utils;

import android.view.View;
import android.widget.ImageView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.model.ReceiveUserBean;

/*
 * 头像认证.
 */
public class AvatarVerifiedUtils {
    // results ImageView's visibility need to set VISIBLE when result is true.
    // results ImageView's visibility need to be changed to GONE when result is false.

    // width:48 height:60
    public static final int IMG_SIZE_48_60 = 0;

    // width:72 height:90
    public static final int IMG_SIZE_72_90 = 1;

    // width:90 height:90
    public static final int IMG_SIZE_90_90 = 2;

    // width:128 height:150
    public static final int IMG_SIZE_128_150 = 3;


    public static final String TAG = "AvatarVerifiedUtils";

    /*
     * Set the draw and visibility of verified ImageView.
     * 
     * @param img,verified ImageView,@null img means return. 
     * @param bean,userBean @null bean means return.
     * @param img_size,size type  you can choose default 0.
     */
    public static void setAvaterVerifiedImage(ImageView img, ReceiveUserBean userBean, int img_size) {
        // A null view or bean returns without touching the view, unlike the Boolean overload,
        // which hides it on null.
        if (null == img) {
            return;
        }
        if (null == userBean) {
            return;
        }
        setAvaterVerifiedImage(img, userBean.getVerified(), img_size);
    }

    /*
     * Set the draw and visibility of verified ImageView.
     * 
     * @param img,verified ImageView
     * @param verified,@null means set verified imageview GONE.
     * @param img_size,size type  you can choose default 0.
     */
    public static void setAvaterVerifiedImage(ImageView img, Boolean verified, int img_size) {
        // Both null and false hide the view; only true shows it.
        if (null != verified && verified) {
            img.setVisibility(View.VISIBLE);
            int imgSrc = getImageSrcMeipai(img_size);

            img.setImageResource(imgSrc);

        } else {
            img.setVisibility(View.GONE);
        }
    }

    /** image verified's resource
     * if img_type = 1 or 2 ,then choose meipai_live_ic_v_meipai_72_90.
     * otherwise, return meipai_live_ic_v_meipai_48_60.
     * for meipai
     */
    private static int getImageSrcMeipai(int img_size) {
        // 90_90 shares the 72_90 drawable; 128_150 and unknown values fall back to 48_60.
        int imgSrcMeipai = R.drawable.meipai_live_ic_v_meipai_48_60;
        switch (img_size) {
        case IMG_SIZE_72_90:
        case IMG_SIZE_90_90:
            imgSrcMeipai = R.drawable.meipai_live_ic_v_meipai_72_90;
            break;
        case IMG_SIZE_48_60:
            imgSrcMeipai = R.drawable.meipai_live_ic_v_meipai_48_60;
            break;

        default:
            break;

        }
        return imgSrcMeipai;
    }




}
