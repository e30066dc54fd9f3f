/*
 * Provides one shared, lazily created registry that forwards subscriber binding, registration and
 * event dispatch to a WeakEventBus built on the main looper, so callers never touch the bus
 * directly.
 */
package app.download;

import android.os.Looper;

public class EventRegistry extends
		Object implements KeyedBinder<String, Object> {

	private static EventRegistry instance;

	private WeakEventBus<String> registry = new WeakEventBus<String>(
			Looper.getMainLooper());

	private EventRegistry() {
	}

	public synchronized static EventRegistry getInstance() {
		if (instance == null) {
			instance = new EventRegistry();
		}
		return instance;
	}

	@Override
	public void bind(Object subscriber, String... events) {
		registry.bind(subscriber, events);
	}

	@Override
	public void register(Object subscriber) {
		registry.register(subscriber);
	}

	@Override
	public void unregister(Object subscriber) {
		registry.unregister(subscriber);
	}

	public void dispatch(String event) {
		// Sends the event with an empty argument array, not null.
		registry.dispatch(event, new Object[0]);
	}

}
