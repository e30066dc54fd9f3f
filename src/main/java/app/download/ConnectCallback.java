package app.download;

/**
 * Told whether the connection to the configure service came up (alive) or failed.
 */
public interface ConnectCallback {

    void onConnected(boolean alive);
}
