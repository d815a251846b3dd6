/* Stand-in for the host's live-kit appid choice: which appid/scene the video SDK runs under. */
package com.yy.mobile.uniondif;

public class LiveKitAppidManager {

    /** The distribution channel with its live-kit appid and scene id (0: none). */
    public enum CHANNEL {
        DEFAULT(0, 0);

        private final int appid;
        private final int sceneId;

        CHANNEL(int appid, int sceneId) {
            this.appid = appid;
            this.sceneId = sceneId;
        }

        public int getAppid() {
            return appid;
        }

        public int getSceneId() {
            return sceneId;
        }
    }

    /** The appid of the current channel. */
    public static int liveKitAppid = CHANNEL.DEFAULT.getAppid();

    public static CHANNEL getCurChannel() {
        return CHANNEL.DEFAULT;
    }
}
