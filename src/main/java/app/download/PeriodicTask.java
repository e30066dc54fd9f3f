/*
 * Abstract DownloadCallback whose TimeSource clock, now(), is the subclass's server time.
 */
package app.download;

public abstract class PeriodicTask implements DownloadCallback, TimeSource {
    @Override
    public abstract void logout();

    @Override
    public abstract long getServerTime();

    @Override
    public long now() {
        return getServerTime();
    }
}
