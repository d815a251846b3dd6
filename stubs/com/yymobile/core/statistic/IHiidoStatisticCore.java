/* Stand-in for the host's statistics core. */
package com.yymobile.core.statistic;

import android.content.Context;

import com.yymobile.core.IBaseCore;

public interface IHiidoStatisticCore extends IBaseCore {
    void sendEventStatistic(long uid, String eventId, String label);

    void sendEventStatistic(String eventId, String label);

    String getDeviceId(Context context);
}
