/* Stand-in for the host's statistics core: events go nowhere; the device id is the device's Android id ("" when it has none). */
package com.yymobile.core.statistic;

import android.content.Context;
import android.provider.Settings;

public class HiidoStatisticCoreImpl implements IHiidoStatisticCore {
    @Override
    public void sendEventStatistic(long uid, String eventId, String label) {
    }

    @Override
    public void sendEventStatistic(String eventId, String label) {
    }

    @Override
    public String getDeviceId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
