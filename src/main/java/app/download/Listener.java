package app.download;

/**
 * Receives the result of a server request.
 */
public abstract class Listener<T> {

    public abstract void onResult(T result);
}
