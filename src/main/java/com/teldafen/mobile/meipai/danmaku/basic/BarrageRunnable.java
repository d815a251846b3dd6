/*
 * Base class for queued dispatcher tasks. run() invokes the subclass's execute(), and baseBarrage
 * is attached when the task is queued.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import okhttp3.internal.NamedRunnable;

public abstract class BarrageRunnable extends NamedRunnable {

    public BaseBarrage baseBarrage;

    public BarrageRunnable() {
        super("BarrageRunnable");
    }
}
