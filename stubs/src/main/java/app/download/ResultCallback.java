// Stand-in for the Torberio font SDK's result callback (ResultCallback), which no registry serves.
package app.download;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(String message);
}
