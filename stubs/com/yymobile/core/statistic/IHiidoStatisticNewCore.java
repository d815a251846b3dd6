/* Stand-in for the host's newer statistics core. */
package com.yymobile.core.statistic;

import com.yymobile.core.IBaseCore;

import java.util.Map;

public interface IHiidoStatisticNewCore extends IBaseCore {
    void sendEventStatistic(String eventId, String label, Map<String, String> properties);

    void sendEventStatistic(String eventId, String label);
}
