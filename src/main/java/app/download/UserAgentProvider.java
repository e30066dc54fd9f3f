package app.download;

/**
 * The User-Agent of the platform's own HTTP stack.
 */
public class UserAgentProvider {

    public static String get() {
        return System.getProperty("http.agent");
    }
}
