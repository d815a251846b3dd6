/* Stand-in for the host's camera video filter: holds the sticker and gift effect paths and the listener (no camera here). */
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.facedetection.IPreProcessListener;

public class VideoFilter {
    private IPreProcessListener preProcessListener;
    private String stickerDirPath;
    private String giftEffect;

    public void setPreProcessListener(IPreProcessListener listener) {
        this.preProcessListener = listener;
    }

    public void setStickerDirPath(String path) {
        this.stickerDirPath = path;
    }

    public void setGiftEffect(String path) {
        this.giftEffect = path;
    }

    public IPreProcessListener getPreProcessListener() {
        return preProcessListener;
    }

    public String getStickerDirPath() {
        return stickerDirPath;
    }

    public String getGiftEffect() {
        return giftEffect;
    }
}
