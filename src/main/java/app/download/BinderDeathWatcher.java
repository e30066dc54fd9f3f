/*
 * Cleans up after a remote listener's process dies: once the binder dies it stops watching it,
 * removes itself from the registry's watcher collection while holding that collection's lock, and
 * unregisters the client from the registry's listener list.
 */
package app.download;

import android.os.IBinder;

/**
 * Death recipient
 */
class BinderDeathWatcher implements IBinder.DeathRecipient {

    private final UserAccountListener client;

    private final IBinder binder;

    final AccountListenerRegistry registry;

    BinderDeathWatcher(final AccountListenerRegistry registry, final UserAccountListener client,
            final IBinder binder) {
        this.registry = registry;
        this.client = client;
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        binder.unlinkToDeath(this, 0);

        synchronized (registry.deathWatchers) {
            registry.deathWatchers.remove(this);
        }

        registry.listeners.unregister(client);
    }
}
