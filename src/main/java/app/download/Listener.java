package app.download;

/**
 * Receives the result of a server request.
 */
public abstract class Listener<T> {

    public abstract void onResult(T result);

    private Listener<T> next;

    /**
     * A second listener that gets the same result after this one.
     */
    public void setListener(Listener<T> listener) {
        this.next = listener;
    }

    final void deliver(T result) {
        onResult(result);
        if (next != null) {
            next.deliver(result);
        }
    }
}
