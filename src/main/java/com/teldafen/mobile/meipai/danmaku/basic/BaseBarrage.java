/*
 * Wraps a BaseDanmaku, giving it fixed defaults on construction and copying a BarrageEntity into
 * its tag and text. A null danmaku turns every method into a no-op.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import com.teldafen.mobile.meipai.danmaku.BarrageEntity;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class BaseBarrage {

    public BaseDanmaku baseDanmaku;

    public BaseBarrage(BaseDanmaku danmaku) {
        baseDanmaku = danmaku;
        initDefaultBarrage();
    }

    private void initDefaultBarrage() {
        if (baseDanmaku == null) {
            return;
        }

        baseDanmaku.padding = 5;
        baseDanmaku.priority = 1;
        baseDanmaku.isLive = false;

    }

    public void setTag(BarrageEntity entity) {
        if (entity == null || baseDanmaku == null) {
            return;
        }
        // The text comes from sendContent, matching what the view binder shows. A null entity
        // keeps the previous tag and text.
        baseDanmaku.tag = entity;
        baseDanmaku.text = entity.sendContent;
    }

    public void setTime(long time) {
        if (baseDanmaku == null) {
            return;
        }
        baseDanmaku.setTime(time);
    }

    @Override
    public String toString() {
        return "BaseBarrage{" +
                "baseDanmaku=" + (baseDanmaku == null ? null : baseDanmaku.text) +
                '}';
    }
}
