/*
 * Gives the danmaku engine an empty initial collection, so every barrage arrives later through
 * addDanmaku.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BarrageParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        return new Danmakus();
    }
}
