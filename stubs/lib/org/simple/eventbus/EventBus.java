/*
 * Stand-in for AndroidEventBus's EventBus (served by no registry here), with the calls this
 * project makes: register and registerSticky. Methods annotated @Subscriber receive what post
 * sends; the project posts nothing, so its registrations receive nothing.
 */
package org.simple.eventbus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        // Only keeps the object, weakly held; AndroidEventBus would also look up its @Subscriber
        // methods to call on post.
        subscribers.add(subscriber);
    }

    /** Registers like register; sticky events (none are posted here) would be delivered at once. */
    public synchronized void registerSticky(Object subscriber) {
        register(subscriber);
    }
}
