package app.download;

/**
 * Adds and removes listeners.
 */
public interface ListenerRegistry<T> {

    void addListener(T listener);

    void removeListener(T listener);
}
