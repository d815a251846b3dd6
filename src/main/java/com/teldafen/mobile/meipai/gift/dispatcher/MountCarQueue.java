/*
 * Queues user-arrival events in two FIFO lists, one for mount cars and one for banners, and shows
 * one entry at a time, cars first. A car entry posts its banner to a main-thread handler and loads
 * the car animation in an AsyncTask through LiveCarAnimateDecoder, which gets this queue as its
 * listener. A banner entry only posts the handler message. Two flags gate callLoop.
 * callOnGiftImageAnimDismisss and the banner callback clear those flags and call callLoop again. A
 * car is valid only if its material directory on disk passes the checks below.
 */
package com.teldafen.mobile.meipai.gift.dispatcher;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.teldafen.mobile.meipai.gift.animation.callback.VipAnimBannerCallback;
import com.teldafen.mobile.meipai.gift.animation.decoder.INGiftAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveCarAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.utils.FileUtils;
import com.teldafen.mobile.meipai.gift.animation.view.GiftAnimationLayout;
import com.teldafen.mobile.meipai.gift.animation.view.VipUserArrivedDisplay;
import com.teldafen.mobile.meipai.gift.data.bean.Medals;
import com.teldafen.mobile.meipai.gift.data.bean.MountCar;
import com.teldafen.mobile.meipai.gift.data.bean.UserIn;
import com.teldafen.mobile.meipai.gift.event.EventMountCarUserIn;
import com.teldafen.mobile.meipai.vehicle.VehicleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * VipUserArrivedDisplay 的分发队列
 */
public class MountCarQueue implements GiftMessageDispatcher.IGiftDispatcherListener {
    private static final String TAG = "VipUser";
    private static final long MAX_GIFT_SIZE = (long) (Runtime.getRuntime().maxMemory() * 0.1f) / 4;
    /**
     * Entries with the mount-car bit. Both lists are polled from the front, and this one always
     * empties before any banner entry shows.
     */
    private LinkedList<EventMountCarUserIn> mountCarList = new LinkedList<>();
    private LinkedList<EventMountCarUserIn> vipBannerList = new LinkedList<>();
    private VipUserArrivedDisplay mVipBannerDisplay;
    /**
     * Type is a bitmask. USER_IN alone is ignored, and the other three bits choose a list in
     * addNewUserInfo.
     */
    private static final int USER_IN = 0x02;                //有用户进入了频道
    private static final int USER_IN_WITH_BANNER = 0x04;   //用户拥有贵族/守护/竞技
    private static final int USER_IN_WITH_MOUNT_CAR = 0x08; //用户拥有座驾
    private static final int USER_GUARD = 0x10;             //用户是主播的守护
    private LiveCarAnimateDecoder mLiveCarAnimateDecoder;
    private GiftAnimationLayout mMountCarLayout;
    private volatile long mCurrentGiftSize = 0;
    private static MountCarQueue mInstance;

    /**
     * The car decoder is built only when a layout is given. It receives this queue as its listener
     * and is registered on the layout. A given banner display is wired to bannerCallback and, when
     * a layout exists, told whether the layout is visible.
     */
    public MountCarQueue(Context context,  VipUserArrivedDisplay vipUserArrivedDisplay, GiftAnimationLayout mMountCarLayout) {
        this.mMountCarLayout = mMountCarLayout;
        if (vipUserArrivedDisplay != null) {
            mVipBannerDisplay = vipUserArrivedDisplay;
            if (null != mVipBannerDisplay && null != this.mMountCarLayout) {
                mVipBannerDisplay.initView();
                mVipBannerDisplay.setCallback(bannerCallback);
                mVipBannerDisplay.visibleChange(this.mMountCarLayout.getVisibility() == View.VISIBLE);
            }

            mVipBannerDisplay.initView();
            mVipBannerDisplay.setCallback(bannerCallback);
        }

        if(null != this.mMountCarLayout) {
            mLiveCarAnimateDecoder = new LiveCarAnimateDecoder(context, this.mMountCarLayout, this);

            this.mMountCarLayout.setMountCarDecoder(mLiveCarAnimateDecoder);
        }
    }

    /**
     * Swaps the banner display: the old one is cleared and detached. Passing null leaves no
     * display, so banner entries are dropped by callLoop.
     */
    public void setLiveUnifyDispatcherFragment(VipUserArrivedDisplay vipUserArrivedDisplay) {
        if(null != mVipBannerDisplay) {
            mVipBannerDisplay.clear();
            mVipBannerDisplay = null;
        }

        // Reset so a banner that was showing on the old display cannot keep callLoop blocked.
        isAnimateShowing = false;

        if(null != vipUserArrivedDisplay) {
            mVipBannerDisplay = vipUserArrivedDisplay;
        }

        if(null != mVipBannerDisplay && null != mMountCarLayout) {
            mVipBannerDisplay.initView();
            mVipBannerDisplay.setCallback(bannerCallback);
            mVipBannerDisplay.visibleChange(this.mMountCarLayout.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * 添加用户数据
     */
    public void addNewUserInfo(EventMountCarUserIn eventMountCarUserIn) {
        if (null == eventMountCarUserIn) {
            return;
        }
        // A type equal to USER_IN alone has nothing to show. Below, the car bit wins: 0x0A goes to
        // mountCarList, while 0x12 and 0x06 go to vipBannerList. A type with none of the three
        // bits, such as 0x03, is not queued, though callLoop still runs.
        if(eventMountCarUserIn.getType() == USER_IN) {
            return;
        }
        // Lists change under the instance lock, and callLoop runs after the lock is released.
        synchronized (this){
            if ((eventMountCarUserIn.getType() & USER_IN_WITH_MOUNT_CAR) == USER_IN_WITH_MOUNT_CAR) {
                mountCarList.add(eventMountCarUserIn);
                Log.e("VipUserArrivedDisplay", "addNewUserInfo：mountCarList");
            } else if ((eventMountCarUserIn.getType() & USER_GUARD) == USER_GUARD) {
                vipBannerList.add(eventMountCarUserIn);
                Log.e("VipUserArrivedDisplay", "addNewUserInfo：in guard case ,vipbanner");
            } else if((eventMountCarUserIn.getType() & USER_IN_WITH_BANNER) == USER_IN_WITH_BANNER) {
                vipBannerList.add(eventMountCarUserIn);
                Log.e("VipUserArrivedDisplay", "addNewUserInfo：vipbanner");
            }
        }

        callLoop();
    }

    private boolean isAnimateShowing = false;
    private boolean isMountCarAnimateShowing = false;

    /**
     * Only one item shows at a time, and mount cars are always drained before banners. Invalid
     * entries, and banners while no display is attached, are skipped by recursing, one level per
     * consecutive skipped entry.
     */
    private void callLoop() {
        // isAnimateShowing covers any entry. isMountCarAnimateShowing is also set for a car, so a
        // banner dismissal alone does not advance the queue while the car plays.
        if (isAnimateShowing || isMountCarAnimateShowing) {
            return;
        }
        Log.e("VipUserArrivedDisplay", "isAnimateShowing："+ isAnimateShowing + ",isMountCarAnimateShowing:"+isMountCarAnimateShowing);
        EventMountCarUserIn eventMountCarUserIn;
        if (mountCarList.size() > 0) {
            eventMountCarUserIn = mountCarList.pollFirst();
            if (checkEventEnable(eventMountCarUserIn, true)) {
                // Both flags are set before showing, so any call reaching callLoop meanwhile
                // returns at once.
                isAnimateShowing = true;
                isMountCarAnimateShowing = true;

                doShowMountCar(eventMountCarUserIn);

            } else {
                callLoop();
            }

            return;
        }

        if (vipBannerList.size() > 0) {
            eventMountCarUserIn = vipBannerList.pollFirst();

            // Without a display, the banner entry is dropped, not kept for later.
            if (mVipBannerDisplay != null && checkEventEnable(eventMountCarUserIn, false)) {
                isAnimateShowing = true;

                if(null != handler) {
                    Message msg= new Message();
                    msg.obj = eventMountCarUserIn;
                    // arg1 0 makes the handler show the banner without car details; doShowMountCar
                    // posts 1.
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }
            } else {
                callLoop();
            }
        }
    }

    /**
     * Bound to the main looper, so doShowVipBanner runs on the UI thread. The display is checked
     * again because clear may detach it between posting and handling.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(null != msg && null !=(msg.obj) && msg.obj instanceof EventMountCarUserIn && null != mVipBannerDisplay) {
                doShowVipBanner((EventMountCarUserIn)msg.obj, msg.arg1 == 1);
            }
        }
    };

    @Override
    public INGiftAnimateDecoder findDecoderDealGiftMessage(GiftMessage giftMessage) {
        // Ignores the message and always returns the car decoder, which is null when no layout was
        // given.
        return this.mLiveCarAnimateDecoder;
    }

    /**
     * 验证数据
     */
    private boolean checkEventEnable(EventMountCarUserIn eventMountCarUserIn, boolean isHasMountCar) {
        if (null == eventMountCarUserIn) {
            return false;
        }
        // A car entry needs both a usable user and a usable car; a banner entry needs only the
        // user.
        if(isHasMountCar) {
            MountCar mountCar = eventMountCarUserIn.getMounts();
            return checkUserInfo(eventMountCarUserIn) && checkMountCar(mountCar);
        } else {
            return checkUserInfo(eventMountCarUserIn);
        }
    }

    /**
     * 检测用户信息是否可用
     */
    private boolean checkUserInfo(EventMountCarUserIn eventMountCarUserIn) {
        UserIn userIn = eventMountCarUserIn.getUser();
        if (userIn == null) return false;
        // Requires a non-null user with a non-empty nick. doShowVipBanner relies on this when it
        // reads level and nick.
        return !TextUtils.isEmpty(userIn.getNick());
    }

    /**
     * 检测坐骑数据是否可用
     */
    private boolean checkMountCar(MountCar mountCar) {
        if (null == mountCar) {
            return false;
        }
        // Needs a positive id and a material directory that passes isAimPathExistMaterial. An id
        // of 0 fails without touching the disk.
        return (mountCar.getId() > 0L) && isAimPathExistMaterial(getMaterialPath(mountCar.getId()));
    }

    /**
     * giftTarget is reset at the start of the worker step and read in onPostExecute on the UI
     * thread.
     */
    private class LoadMountCarResourceTask extends AsyncTask<GiftMessage, Void, Boolean> {
        GiftTarget giftTarget;

        @Override
        protected Boolean doInBackground(GiftMessage... params) {
            if (null == params) return false;
            GiftMessage giftMessage = null;
            giftTarget = null;
            if (params.length >= 1) {
                giftMessage = params[0];
            }
            if (giftMessage == null) {
                return false;
            }
            // mLiveCarAnimateDecoder is non-null here, because doShowMountCar returns before
            // starting this task when it is null.
            GiftMessageDispatcher.GiftDispatchMessage dispatchMsg = mLiveCarAnimateDecoder.checkGiftNeedWatitForDispatch(giftMessage); //检测礼物是否需要分发
            if (null != dispatchMsg) {
                if (dispatchMsg != null) {
                    giftTarget = mLiveCarAnimateDecoder.loadGiftImageTarget(giftMessage, dispatchMsg.rule);  //加载资源并封装成一个Target
                    if (giftTarget != null) {
                        giftTarget.setMount(true);
                        // arg1 stays 0, since each load adds exactly one target.
                        GiftMessageDispatcher.DispatcherAttachMessage dispatcherAttachMessage = new GiftMessageDispatcher.DispatcherAttachMessage();
                        mLiveCarAnimateDecoder.doSomeWithGiftTargetByDispatcher(giftTarget, dispatcherAttachMessage);
                    }
                    // Returns true once a dispatch message exists, even if loading failed.
                    // onPostExecute goes by giftTarget, not by this result.
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(mLiveCarAnimateDecoder != null) {
                // A failed load is treated as a finished animation, so the flags clear and the
                // queue moves on instead of staying blocked.
                if (giftTarget != null) {
                    mLiveCarAnimateDecoder.addGiftTargetToGroup(giftTarget);
                } else {
                    callOnGiftImageAnimDismisss();
                }
            }
        }
    }

    /**
     * Car action and name are filled only when isHasMountCar; otherwise they are empty strings.
     * The guard level is 0 without medals. userIn is non-null here because checkUserInfo passed
     * before the message was posted.
     */
    private void doShowVipBanner(EventMountCarUserIn eventMountCarUserIn, boolean isHasMountCar) {
        UserIn userIn = eventMountCarUserIn.getUser();
        MountCar mountCar = eventMountCarUserIn.getMounts();

        String mountCarAction = isHasMountCar ? mountCar.getAction() : "";
        String mountCarName = isHasMountCar ? mountCar.getName() : "";
        Medals medals = null;
        boolean isGuard = false;
        if(null != userIn) {
            medals = userIn.getMedals();
            isGuard = isGuard(userIn);
        }

        VipUserArrivedDisplay.VipUser vipUser = new VipUserArrivedDisplay.VipUser(userIn.getLevel(), userIn.getNick(), mountCarAction, mountCarName, isHasMountCar, (null == medals) ? 0 : medals.getGuard(), isGuard);
        if(null != mVipBannerDisplay) {
            mVipBannerDisplay.addUser(vipUser);
        }
    }

    /**
     * Posts the owner's banner with car details (arg1 1), then loads the car from its sticker
     * directory. For example, id 42 gives a GiftMessage with id "42", path STICKER_PATH + "42" +
     * separator, and gift type 1.
     */
    private void doShowMountCar(EventMountCarUserIn eventMountCarUserIn) {

        if (null == mLiveCarAnimateDecoder) {
            return;
        }
        if(null != handler) {
            Message msg = new Message();
            msg.obj = eventMountCarUserIn;
            msg.arg1 = 1;
            this.handler.sendMessage(msg);
        }

        MountCar mountCar = eventMountCarUserIn.getMounts();
        GiftMessage carGift = new GiftMessage(mountCar.getId() + "", getMaterialPath(mountCar.getId()));
        carGift.setGift_type(1);

        LoadMountCarResourceTask loadMountCarResourceTask = new LoadMountCarResourceTask();
        loadMountCarResourceTask.execute(carGift);
    }

    /**
     * True only for medal guard values 1 and 2; missing medals count as not guard.
     */
    private boolean isGuard(UserIn userIn) {
        Medals medals = userIn.getMedals();
        return (null != medals &&(medals.getGuard() == 2 || medals.getGuard() == 1));
    }

    /**
     * Takes nothing, since entries arrive only through addNewUserInfo. Always returns true.
     */
    public boolean receivedGiftMessage(GiftMessage giftMessage) {
        return true;
    }

    public boolean receivedGiftMessage(ArrayList<GiftMessage> giftMessageArrayList) {
        return true;
    }

    public void visibleChange(boolean isVisible) {
        if (null != mMountCarLayout ) {
            mMountCarLayout.setVisibility(isVisible ? View.VISIBLE :View.GONE);
        }
    }

    /**
     * Pending handler messages are removed first so no banner shows after leaving. The flags are
     * reset last because clear leaves them as they are.
     */
    public void clearWhenOutRoom() {
        handler.removeCallbacksAndMessages(null);
        clear();
        isAnimateShowing = false;
        isMountCarAnimateShowing = false;
    }

    /**
     * Also runs when a car target fails to load. Drops the car flag, clears the banner display if
     * anything was showing, and resumes the loop when entries wait.
     */
    public void callOnGiftImageAnimDismisss() {
        isMountCarAnimateShowing = false;
        if (isAnimateShowing) {
            if (mVipBannerDisplay != null) {
                mVipBannerDisplay.clear();
            }
            isAnimateShowing = false;
        }
        if (mountCarList.size() > 0 || vipBannerList.size() > 0) {
            callLoop();
        }
    }
    /**
     * Empties both lists, zeroes usage, clears and detaches the banner display, and clears the car
     * decoder. Afterwards banners are dropped until setLiveUnifyDispatcherFragment attaches a
     * display again.
     */
    public void clear() {
        if(null != mountCarList) {
            mountCarList.clear();
        }

        if(null != vipBannerList) {
            vipBannerList.clear();
        }

        setMemorySizeZero();
        callHasEmptyImagePlayer();

        if (mVipBannerDisplay != null) {
            mVipBannerDisplay.clear();
            mVipBannerDisplay = null;
        }

        if(null != this.mLiveCarAnimateDecoder) {
            this.mLiveCarAnimateDecoder.clear();
        }
    }

    /**
     * Clears first, then releases the car decoder.
     */
    public void release() {
        clear();

        if(null != this.mLiveCarAnimateDecoder) {
            this.mLiveCarAnimateDecoder.release();
        }
    }

    public synchronized void setMemorySizeZero() {
        mCurrentGiftSize = 0;
    }

    public synchronized void addMemoryUsage(long usage) {
        mCurrentGiftSize += usage;
    }

    public synchronized void callHasEmptyImagePlayer() {
    }

    public synchronized void reduceMemoryUsage(long usage) {
        mCurrentGiftSize -= usage;
    }

    /**
     * The loop resumes here only when no car is showing; otherwise callOnGiftImageAnimDismisss
     * resumes it after the car.
     */
    private VipAnimBannerCallback bannerCallback = new VipAnimBannerCallback() {
        @Override
        public void onBannerDismissed() {
            //dismiss tip
            isAnimateShowing = false;
            //后播放banner的情况下，如果车在显示，可以不触发loop
            if(isMountCarAnimateShowing == false) {
                callLoop();
            }
        }
    };

    /**
     * For example, id 15 gives STICKER_PATH followed by "15" and the platform separator.
     */
    private String getMaterialPath(long id) {
        StringBuilder sb = new StringBuilder();
        sb.append(VehicleManager.STICKER_PATH);
        sb.append(id);
        sb.append(File.separator);
        return sb.toString();
    }

    /**
     * Usable only when the path exists, FileUtils does not judge it empty, and it has at least one
     * entry with no path containing ".zip" or ".ZIP". For example, a directory holding only
     * frame.png passes, but one also holding pack.zip fails.
     */
    private boolean isAimPathExistMaterial(String path) {
        if (!FileUtils.isFileExist(path) || FileUtils.judgeFileIsNull(path)) {
            return false;
        }
        ArrayList<String> fileArray = getListFilesOnExternalStorage(path);
        if (fileArray == null || fileArray.isEmpty()) {
            return false;
        } else {
            for (String filePath : fileArray) {
                if (filePath.contains(".zip") || filePath.contains(".ZIP")) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Lists immediate children only, as full paths. Returns null for a missing path and an empty
     * list when nothing can be listed.
     */
    private ArrayList<String> getListFilesOnExternalStorage(String filePath) {
        if (!FileUtils.isFileExist(filePath)) {
            return null;
        }
        ArrayList<String> fileArray = new ArrayList<String>();
        File file = new File(filePath);
        // listFiles returns null when the path is not a directory or cannot be read
        File[] files = file.listFiles();
        if (null != files) {
            int size = files.length;
            for (int i = 0; i < size; i++) {
                fileArray.add(files[ i ].getPath());
            }
        }

        return fileArray;
    }
}
