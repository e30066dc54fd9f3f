package app.download;

/**
 * Registers and unregisters listeners.
 */
public interface Cache2<T> {

    void register(T t);

    void unregister(T t);
}
