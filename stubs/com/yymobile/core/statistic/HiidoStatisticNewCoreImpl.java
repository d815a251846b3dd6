/* Stand-in for the host's newer statistics core: logs each event and keeps it (the host sends it to its server). */
package com.yymobile.core.statistic;

import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HiidoStatisticNewCoreImpl implements IHiidoStatisticNewCore {
    /** One event: its id, label and properties (empty when none were given). */
    public static class Event {
        public final String eventId;
        public final String label;
        public final Map<String, String> properties;

        Event(String eventId, String label, Map<String, String> properties) {
            this.eventId = eventId;
            this.label = label;
            this.properties = properties;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    @Override
    public void sendEventStatistic(String eventId, String label, Map<String, String> properties) {
        MLog.info("HiidoStatisticNewCore", "event %s/%s %s", eventId, label, properties);
        events.add(new Event(eventId, label, properties));
    }

    @Override
    public void sendEventStatistic(String eventId, String label) {
        sendEventStatistic(eventId, label, Collections.<String, String>emptyMap());
    }

    /** The events sent so far, oldest first. */
    public List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
