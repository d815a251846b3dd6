/*
 * Exposes three JS-callable methods in the "data" module that tell a web page the app version, the
 * channel owner's uid and the current video's activity id. Each method ignores its JSON argument
 * and answers only through the supplied callback. The first two reply at once, while the live-id
 * lookup replies later, once the video-info query emits or fails.
 */
package com.teldafen.mobile.meipai.js;

import android.annotation.SuppressLint;

import com.duowan.mobile.jsannotation.JsMethod;
import com.duowan.mobile.jsannotation.Param;
import com.duowan.mobile.jsannotation.ParamType;
import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr;
import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import io.reactivex.functions.Consumer;

/**
 * @Description 粉丝榜jsbridge
 */
public class MeipaiFansRank {
    private static final String TAG = "MeipaiFansRank";

    @JsMethod(module = "data", methodName = "appVersion")
    public void getAppVersion(@Param(type = ParamType.JSON_PARAM) String json,
                              @Param(type = ParamType.JS_CALLBACK)
                                      IApiModule.IJSCallback callback) {
        // The version name is passed through JsonParser.toJson before it is returned, whereas the
        // other two methods hand back plain strings.
        String appVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
        MLog.info(TAG, "appVersion");
        callback.invokeCallback(JsonParser.toJson(appVersion));
    }

    @JsMethod(module = "data", methodName = "getAnchorId")
    public void getAnchorId(@Param(type = ParamType.JSON_PARAM) String json,
                            @Param(type = ParamType.JS_CALLBACK)
                                    IApiModule.IJSCallback callback) {
        // The owner uid is sent as a decimal string, not a number.
        long anchorUid = ICoreManagerBase.getChannelLinkCore().getChannelOwUid();
        MLog.info(TAG, "getAnchorId");
        callback.invokeCallback(String.valueOf(anchorUid));
    }

    @JsMethod(module = "data", methodName = "getLiveId")
    @SuppressLint("CheckResult")
    public void getLiveId(@Param(type = ParamType.JSON_PARAM) String json,
                          @Param(type = ParamType.JS_CALLBACK)
                                  IApiModule.IJSCallback callback) {
        MLog.info(TAG, "getLiveId");
        // CheckResult is suppressed because the returned Disposable is dropped, so this
        // subscription cannot be cancelled from here.
        MPVideoInfoMgr.INSTANCE.queryCurrentVideoInfo().subscribe(new Consumer<MeiPaiVideoList.VideoInfo>() {
            @Override
            public void accept(MeiPaiVideoList.VideoInfo videoInfo) throws Exception {
                MLog.info(TAG, "getLiveId finish " + videoInfo.actid);
                // An actid that StringUtils reports as empty is replaced with "0", so the page
                // receives "0" rather than an empty value.
                callback.invokeCallback(StringUtils.isEmpty(videoInfo.actid) ? "0" : videoInfo.actid);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed query also yields "0", so the page cannot tell an error apart from a
                // video with no actid.
                callback.invokeCallback("0");
                MLog.error("getLiveId", "failed:" + throwable);
            }
        });

    }
}
