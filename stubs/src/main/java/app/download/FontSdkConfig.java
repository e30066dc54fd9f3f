// Stand-in for the Torberio font SDK's configuration (FontSdkConfig), which no registry serves.
package app.download;

public class FontSdkConfig {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
