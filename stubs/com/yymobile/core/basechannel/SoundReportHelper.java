/* Stand-in for the host's voice recorder used by reports: base URL, recording length, and the URL of the last recording (none here). */
package com.yymobile.core.basechannel;

public class SoundReportHelper {
    private static final SoundReportHelper INSTANCE = new SoundReportHelper();
    private static volatile String baseUrl = "";
    private static volatile int recordMillis;

    public static SoundReportHelper getInstance() {
        return INSTANCE;
    }

    public static void voiceBaseUrl(String url) {
        baseUrl = url;
    }

    public static void timeToRecord(int millis) {
        recordMillis = millis;
    }

    /** Nothing is recorded here, so there is no recording URL. */
    public String getRecordUrl() {
        return "";
    }
}
