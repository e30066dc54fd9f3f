/*
 * Checks whether a newer album index exists on the server by comparing the integer "ver" field of
 * the remote la-1-0.json with the copy stored under files/json/album. It records the outcome
 * through ConfigManager.setAlbumNew and reports it to the dispatcher. Each path through run sends
 * exactly one message with the same what value and a Boolean obj. That obj is the fresh comparison
 * when one was possible, otherwise the flag already stored in ConfigManager. The task reads the
 * local file but never writes it.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.os.Message;

import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.utils.FileUtils;

import java.io.File;

public class AlbumVersionCheckTask extends Task {

    private final Application application;
    private final ConfigManager themeState;
    private final File versionFile;
    private final MessageDispatcher target;

    public AlbumVersionCheckTask(String key, Application application, ConfigManager themeState,
                                 MessageDispatcher target) {
        super(key, false);
        this.target = target.copy();
        this.application = application;
        this.themeState = themeState;
        // Resolving the version file here also creates the album directory when it does not exist
        // yet.
        this.versionFile = getVersionFile(application);
    }

    @Override
    public void run() {
        // Without a network the stored flag is reported unchanged and nothing is fetched.
        if(!NetworkUtils.isNetworkAvailable(application)) {
            sendResult();
            return;
        }

        String url = ConfigManager.picJsonBaseUrl + "la-1-0.json";
        String json = HttpUtils2.getText(url);

        // not check when no network
        if(json == null) {
            sendResult();
            return;
        }

        try {
            JsonElement serverVer = Bean.parseJson(json);
            // A missing local file, or a null parse of either side, skips the comparison and falls
            // through to marking the album as new.
            if(serverVer != null && FileUtils.isFileExists(versionFile)) {
                JsonElement localVer = FileUtils.readJson(versionFile);
                if(localVer != null) {
                    int lVer = localVer.getAsJsonObject().get("ver").getAsInt();
                    int serVer = serverVer.getAsJsonObject().get("ver").getAsInt();

                    // Example: local ver 3 and server ver 5 set the flag to true; equal versions
                    // or a lower server version set it to false.
                    if(serVer > lVer) {
                        themeState.setAlbumNew(true);
                        Message msg = Message.obtain();
                        msg.obj = true;
                        msg.what = 1879113985;
                        target.sendMessage(msg);
                    } else {
                        themeState.setAlbumNew(false);
                        Message msg = Message.obtain();
                        msg.obj = false;
                        msg.what = 1879113985;
                        target.sendMessage(msg);
                    }
                    return;
                }
            }

            // nothing to compare with
            themeState.setAlbumNew(true);
            Message msg = Message.obtain();
            msg.obj = themeState.isAlbumNew();
            msg.what = 1879113985;
            target.sendMessage(msg);

        } catch (Exception ignore) {
            sendResult();
        }
    }

    private void sendResult() {
        Message msg = Message.obtain();
        msg.obj = themeState.isAlbumNew();
        msg.what = 1879113985;
        target.sendMessage(msg);
    }

    /**************************************************************************
     *  tools
     *************************************************************************/

    public static File getVersionFile(Context context) {
        // The directory is created on demand, but the returned File itself is not created, so
        // callers must check whether it exists.
        File jsonDir = new File(context.getFilesDir(), "json");
        File albumDir = new File(jsonDir, "album");
        if(!albumDir.exists()) {
            albumDir.mkdirs();
        }

        String path = albumDir.getAbsolutePath() + "/la-1-0.json";
        return new File(path);
    }

}
