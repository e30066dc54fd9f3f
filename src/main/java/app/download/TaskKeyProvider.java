package app.download;

/**
 * Gives the key that groups the HTTP tasks of one screen.
 */
public interface TaskKeyProvider {

    String injectViews();
}
