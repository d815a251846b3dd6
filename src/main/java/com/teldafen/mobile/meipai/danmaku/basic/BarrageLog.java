/*
 * Logs at info level through MLog, adding a common barrage prefix to every message.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import com.yy.mobile.util.log.MLog;

public class BarrageLog {
    public static final String BARRAGE_LOG = "barrageLog: ";

    public static void commonBarrageLog(String tag, String logMsg) {
        MLog.info(tag, BARRAGE_LOG + logMsg);
    }
}
