/* Stand-in for the host's stream environment: the video SDK is not here, so the appid switch is only logged and kept (getAppid / getSceneId). */
package com.yy.mobile.sdkwrapper.flowmanagement.api;

import com.yy.mobile.util.log.MLog;

public class FlowEnv {

    private static volatile int sAppid;
    private static volatile int sSceneId;

    public static void switchAppid(int appid, int sceneId) {
        sAppid = appid;
        sSceneId = sceneId;
        MLog.info("FlowEnv", "switchAppid appid=%d sceneId=%d", appid, sceneId);
    }

    /** The appid of the last switch (0: none yet). */
    public static int getAppid() {
        return sAppid;
    }

    public static int getSceneId() {
        return sSceneId;
    }
}
