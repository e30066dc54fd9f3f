package app.download;

/**
 * The account clock: server time in seconds.
 */
public interface TimeSource {

    long now();

}
