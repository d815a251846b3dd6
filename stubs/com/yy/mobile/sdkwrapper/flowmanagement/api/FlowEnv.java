/* Stand-in for the host's stream environment: the video SDK is not here, so the appid switch is only logged. */
package com.yy.mobile.sdkwrapper.flowmanagement.api;

import com.yy.mobile.util.log.MLog;

public class FlowEnv {

    public static void switchAppid(int appid, int sceneId) {
        MLog.info("FlowEnv", "switchAppid appid=%d sceneId=%d", appid, sceneId);
    }
}
