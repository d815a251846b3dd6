/*
 * Shows bubble tips by the call view, one at a time, each taken from the tips list at a fixed
 * index. Every show dismisses the earlier bubble, pops a new CallTipsPopWindow and posts a delayed
 * dismiss on the same Handler. Model's stored dates limit the not-logged-in and first-get tips to
 * once per day, and a flag limits the use-up tip to once per controller.
 */
package com.teldafen.mobile.meipai.popularity.control;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldafen.mobile.meipai.popularity.SharedPreferencesUtils;
import com.teldafen.mobile.meipai.popularity.view.CallTipsPopWindow;
import com.teldafen.mobile.meipai.popularity.view.CallView;
import com.yy.mobile.ui.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 邀请好友帮忙咯气泡提示
 */

public class CallTipsController {
    private static final String TAG = "CallTipsController";
    /**
     * Delay before the not-logged-in tip appears; both hide delays below are ten seconds.
     */
    public static final int TIME_DELAY_UNLOGIN_USER_SHOW_TIPS = 30 * 1000;

    public static final int TIME_DELAY_TIPS_HIDE5 = 10 * 1000;
    public static final int TIME_DELAY_TIPS_HIDE3 = 10 * 1000;

    public static final int INDEX_UNLOGIN_TIPS = 0;
    public static final int INDEX_HAVE_NO_POPULARITY_TIPS = 1;
    public static final int INDEX_FIRST_POPULARITY_GET_TIPS = 2;
    public static final int INDEX_POPULARITY_USE_UP_TIPS = 3;

    private FragmentActivity mFragmentActivity;
    /**
     * Uses the constructing thread's looper, so every posted show and hide runs on that thread.
     */
    private Handler mHandler = new Handler();


    private CallTipsPopWindow mCallTipsPopWindow;
    private ArrayList<String> mTips;

    private Runnable mRunnable;//未登录提示任务
    private CallView mCallView;

    public CallTipsController(FragmentActivity fragmentActivity, CallView callView, ArrayList<String> tips) {
        mFragmentActivity = fragmentActivity;
        mCallView = callView;
        mTips = tips;
    }

    /**
     * 未登录情况下，进页面30s后显示红豆气泡
     */
    public void showUnLoginTips() {
        // Checks the not-logged-in date key; if the tip was already shown today, nothing is
        // scheduled.
        if (Model.isShowFirstToday(false)) {
            return;
        }

        // Guards the fixed index: with a list of size 0, 0 - 1 < 0, so nothing is shown.
        if (mTips.size() - 1 < INDEX_UNLOGIN_TIPS) return;

        mRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                mCallTipsPopWindow = new CallTipsPopWindow(mFragmentActivity, mCallView,INDEX_UNLOGIN_TIPS, mTips.get(INDEX_UNLOGIN_TIPS));
                mCallTipsPopWindow.pop();
                // The date is saved only when the tip actually pops, not when it is scheduled.
                Model.setFirstShowDate(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, TIME_DELAY_TIPS_HIDE5);
            }
        };
        mHandler.postDelayed(mRunnable, TIME_DELAY_UNLOGIN_USER_SHOW_TIPS);

    }

    public void dismiss() {
        if (mCallTipsPopWindow != null && mCallTipsPopWindow.isShowing()) {
            mCallTipsPopWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return (mCallTipsPopWindow != null && mCallTipsPopWindow.isShowing());
    }

    /**
     * 没有红豆点击红豆并登陆后
     */
    public void showFirstGetTips() {
        // Blocked for good by the never-show flag, or for the rest of the day once shown while
        // logged in.
        if (Model.isNeverShowFirstGetTips() || Model.isShowFirstToday(true)) {
            return;
        }

        // A list of size 2 holds only indexes 0 and 1, so this tip is skipped.
        if (mTips.size() - 1 < INDEX_FIRST_POPULARITY_GET_TIPS) return;

        dismiss();
        mCallTipsPopWindow = new CallTipsPopWindow(mFragmentActivity, mCallView, INDEX_FIRST_POPULARITY_GET_TIPS, mTips.get(INDEX_FIRST_POPULARITY_GET_TIPS));
        mCallTipsPopWindow.pop();
        Model.setFirstShowDate(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, TIME_DELAY_TIPS_HIDE5);

    }


    /**
     * 已登录，没有红豆
     */
    public void showHaveNoPopularityTips() {
        if (mTips.size() - 1 < INDEX_HAVE_NO_POPULARITY_TIPS) return;


        // No daily limit, but it never replaces a bubble that is already up, so the dismiss below
        // finds nothing showing to close.
        if (isShowing()) {
            return;
        }
        dismiss();
        mCallTipsPopWindow = new CallTipsPopWindow(mFragmentActivity, mCallView,INDEX_HAVE_NO_POPULARITY_TIPS, mTips.get(INDEX_HAVE_NO_POPULARITY_TIPS));
        mCallTipsPopWindow.pop();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();

            }
        }, TIME_DELAY_TIPS_HIDE5);



    }

    private boolean isShowFinish = false;

    /**
     * 助点耗尽提示
     */
    public void showPopularityGiftUseUp() {

        // The flag is set before any other check, so one call, even one that returns early below,
        // blocks every later call on this controller.
        if(isShowFinish) return;
        isShowFinish = true;

        if (mTips.size() - 1 < INDEX_POPULARITY_USE_UP_TIPS ) return;


        if (isShowing()) {
            return;
        }

        if (mCallTipsPopWindow != null) {
            if(mCallTipsPopWindow.isShowing()){
                return;
            }else if(mCallTipsPopWindow.isUpTipsPopShowing){
                dismiss();
                return;
            }
        }

        dismiss();
        mCallTipsPopWindow = new CallTipsPopWindow(mFragmentActivity, mCallView,INDEX_POPULARITY_USE_UP_TIPS, mTips.get(INDEX_POPULARITY_USE_UP_TIPS));
        mCallTipsPopWindow.pop();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay the whole call view is hidden, not just the bubble.
                mCallView.setVisibility(View.GONE);
                dismiss();
            }
        }, TIME_DELAY_TIPS_HIDE3);


    }



    /**
     * Cancels only the pending 30-second show task; a hide that task already posted stays queued.
     */
    public void clearUnloinTipsMessage(){
        if(mHandler != null && mRunnable != null){
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Removes every pending show and hide on this Handler, then closes the current bubble.
     */
    public void clearHandleMessage() {
            mHandler.removeCallbacksAndMessages(null);
            dismiss();
    }

    /**
     * Keeps tip state in the preferences table; separate date keys let the logged-in and
     * not-logged-in tips each appear once per day.
     */
    public static class Model {
        private static final String TAB_NAME = "popularity_gift_tips_data";
        private static final String KEY_NEVER_SHOW_FIRST_GET = "never_show_first_get";
        private static final String KEY_NEVER_SHOW_FIRST_DATE_LOGIN = "never_show_first_date_login";
        private static final String KEY_NEVER_SHOW_FIRST_DATE_UNLOGIN = "never_show_first_date_un_login";
        private static final String KEY_NEVER_SHOW_UN_LOGIN = "never_show_un_login";

        /**
         * 不再显示第一次获得红豆后的提示
         */
        public static void neverShowFirstGetTips() {
            SharedPreferencesUtils.setSharedPreferences(TAB_NAME, KEY_NEVER_SHOW_FIRST_GET, true);
        }

        /**
         * 获取不再显示第一次获得红豆后提示的状态
         */
        public static boolean isNeverShowFirstGetTips() {
            return SharedPreferencesUtils.getSharedPreferencesBoolean(TAB_NAME, KEY_NEVER_SHOW_FIRST_GET, false);
        }


        /**
         * 设置每日是否显示第一次提示状态
         *
         * @param isLogin
         */
        public static void setFirstShowDate(boolean isLogin) {
            String key = "";
            if (isLogin) {
                key = KEY_NEVER_SHOW_FIRST_DATE_LOGIN;
            } else {
                key = KEY_NEVER_SHOW_FIRST_DATE_UNLOGIN;
            }
            String todayDate = DateUtils.dateToString(new Date(), "yyyyMMdd");
            SharedPreferencesUtils.setSharedPreferences(TAB_NAME, key, todayDate);
        }


        /**
         * 是否今天显示第一次提示
         *
         * @param isLogin
         */
        public static boolean isShowFirstToday(boolean isLogin) {
            String key = "";
            if (isLogin) {
                key = KEY_NEVER_SHOW_FIRST_DATE_LOGIN;
            } else {
                key = KEY_NEVER_SHOW_FIRST_DATE_UNLOGIN;
            }
            String todayDate = DateUtils.dateToString(new Date(), "yyyyMMdd");
            String localDate = SharedPreferencesUtils.getSharedPreferencesValue(TAB_NAME, key, "");
            // A null value is treated as empty, which never equals a formatted date, so the tip
            // counts as not yet shown today.
            if (localDate == null) {
                localDate = "";
            }
            // A date saved on any earlier day differs from today's yyyyMMdd string, so the limit
            // resets each day.
            return localDate.equals(todayDate);
        }

    }


}
