package com.teldafen.mobile.meipai.gift;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teldafen.mobile.meipai.preview.core.AIGiftStateListener;
import com.teldafen.mobile.meipai.preview.core.IStickerFilterCore;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

import java.io.File;
import java.util.LinkedList;

/**
 * Plays AR gift effects on the anchor's camera, one at a time: each effect is handed to the
 * sticker filter core as an AI gift, and the next one starts when the core reports it stopped.
 */
public class ARGiftManager {

    private static final String TAG = "ARGiftManager";

    public static class Holder {
        public static final ARGiftManager manager = new ARGiftManager();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<String[]> mPendingGifts = new LinkedList<>();
    private boolean isPlaying;

    /**
     * Queues the AR effect unpacked at resourceArPath for gift giftId; may be called from any
     * thread.
     */
    public void startGift(final String giftId, final String resourceArPath) {
        MLog.info(TAG, "startGift giftId = " + giftId + ", path = " + resourceArPath);
        if (TextUtils.isEmpty(resourceArPath) || !new File(resourceArPath).exists()) {
            MLog.info(TAG, "AR material missing, skipped: " + resourceArPath);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPendingGifts.add(new String[]{giftId, resourceArPath});
                playNextIfIdle();
            }
        });
    }

    private void playNextIfIdle() {
        if (isPlaying || mPendingGifts.isEmpty()) {
            return;
        }
        String[] gift = mPendingGifts.poll();
        IStickerFilterCore core = CoreFactory.getCore(IStickerFilterCore.class);
        if (core == null) {
            MLog.info(TAG, "no sticker filter core, AR gift dropped: " + gift[0]);
            mPendingGifts.clear();
            return;
        }
        isPlaying = true;
        MLog.info(TAG, "play AR gift " + gift[0]);
        core.setAIGiftEffect(gift[1], mStateListener);
    }

    private final AIGiftStateListener mStateListener = new AIGiftStateListener() {
        @Override
        public void onStop() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    isPlaying = false;
                    playNextIfIdle();
                }
            });
        }
    };
}
