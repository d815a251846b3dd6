/* Stand-in for the host's event bus: post events and register for them by class, with sticky events. */
package com.yy.mobile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * One process-wide bus. Every event posted reaches every stream registered for its class (or a
 * super type of it), on the thread that posted it. An event posted with {@link #postSticky} is
 * also kept, the last one per class, and handed to each later registration that asks for sticky
 * events, before the live ones.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Hands the event to every current registration for its class. A null event is dropped. */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        bus.onNext(event);
    }

    /** Like {@link #post}, and keeps the event for registrations made later with sticky true. */
    public void postSticky(Object event) {
        if (event == null) {
            return;
        }
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    /** Forgets the sticky event kept for this class, and returns it (null if none). */
    public <T> T removeStickyEvent(Class<T> eventType) {
        return eventType.cast(stickyEvents.remove(eventType));
    }

    /** Forgets every sticky event. */
    public void removeAllStickyEvents() {
        stickyEvents.clear();
    }

    /** Events of this class posted from now on. */
    public <T> Flowable<T> register(Class<T> eventType) {
        return bus.ofType(eventType).onBackpressureBuffer();
    }

    /**
     * Events of this class posted from now on; with sticky true, the kept sticky event of this
     * class (if any) comes first.
     */
    public <T> Flowable<T> register(Class<T> eventType, boolean sticky) {
        Flowable<T> live = register(eventType);
        if (!sticky) {
            return live;
        }
        return Flowable.defer(() -> {
            Object kept = stickyEvents.get(eventType);
            Flowable<T> stream = register(eventType);
            return kept == null ? stream : stream.startWith(eventType.cast(kept));
        });
    }

    /**
     * As {@link #register(Class, boolean)}. The third flag asks for delivery on the posting
     * thread, which this bus always does.
     */
    public <T> Flowable<T> register(Class<T> eventType, boolean sticky, boolean sync) {
        return register(eventType, sticky);
    }
}
