/*
 * Turns three "ui" JS calls from the turntable page into events posted on the default RxBus:
 * opening the gift panel with a chosen gift, closing the turntable, and reporting whether the dial
 * is running. None of the methods invokes its callback, so results reach native code only through
 * bus subscribers. When the JSON argument cannot be parsed, the error is logged and nothing is
 * posted.
 */
package com.teldafen.mobile.meipai.js;

import com.duowan.mobile.jsannotation.JsMethod;
import com.duowan.mobile.jsannotation.Param;
import com.duowan.mobile.jsannotation.ParamType;
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr;
import com.teldafen.mobile.meipai.gift.core.event.OpentGiftComponent;
import com.teldafen.mobile.meipai.turntable.core.TurntableComponentState;
import com.teldafen.mobile.meipai.turntable.core.TurntbaleComponentClose;
import com.yy.mobile.RxBus;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 转盘jsbridge
 */
public class TurntableJsBridge {
    private String TAG = "TurntableJsBridge";

    /**
     * The parameter named json holds a JSON object, and the id is read from its "giftID" key, 0
     * if absent. The callback is never invoked.
     */
    @JsMethod(module = "ui", methodName = "openGift")
    public void OpenMPGiftCompone(@Param(type = ParamType.JSON_PARAM) String json,
                                  @Param(type = ParamType.JS_CALLBACK) IApiModule.IJSCallback callback) {

        MLog.info(TAG, "json_param " + json);
        try {
            JSONObject arg = new JSONObject(json);
            // The assign flag and the selected gift are set on the manager before the open event
            // is posted, so that state is already in place when the event goes out.
            Middleware2MPGiftMgr.Companion.getInstances().setAssignGift(true);
            Middleware2MPGiftMgr.Companion.getInstances().dealWithTurntableGiftSelectRecorder(arg.optInt("giftID", 0));
            RxBus.getDefault().post(new OpentGiftComponent(true));
        } catch (JSONException e) {
            MLog.info(TAG, "json_param parser error");
        }

    }

    @JsMethod(module = "ui", methodName = "closeDial")
    public void CloseMPTurntableCompone(@Param(type = ParamType.JS_CALLBACK) IApiModule.IJSCallback callback) {
        MLog.info(TAG, "close turntable ");
        // No JSON is read here; every call posts a close event carrying true.
        RxBus.getDefault().post(new TurntbaleComponentClose(true));

    }

    @JsMethod(module = "ui", methodName = "isDialRunning")
    public void IsDialRunnig(@Param(type = ParamType.JSON_PARAM) String flag,
                             @Param(type = ParamType.JS_CALLBACK) IApiModule.IJSCallback callback) {
        MLog.info(TAG, "json_param " + flag);
        try {
            JSONObject arg = new JSONObject(flag);
            // A missing "flag" key counts as false. For example, {"flag":true} posts
            // TurntableComponentState(true), while {} posts TurntableComponentState(false).
            RxBus.getDefault().post(new TurntableComponentState(arg.optBoolean("flag", false)));
        } catch (JSONException e) {
            MLog.info(TAG, "json_param parser error");
        }
    }
}
