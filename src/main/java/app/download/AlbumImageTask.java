package app.download;

import android.app.Application;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.ImageCoverInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of album covers (la-1-{page}.json) and sends the list to the page.
 */
public class AlbumImageTask extends Task {

    private final MessageDispatcher target;
    private final Application application;
    private final int pageIndex;

    public AlbumImageTask(MessageDispatcher target, Application application, ConfigManager themeState,
                          int pageIndex) {
        super("com.velvito.android.theme.pages.AlbumListPage:" + pageIndex, false);
        this.target = target.copy();
        this.application = application;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        if(!NetworkUtils.isNetworkAvailable(application)) {
            target.sendEmptyMessage(1879113982);
            return;
        }

        String json = HttpUtils2.getText(ConfigManager.picJsonBaseUrl + "la-1-" + pageIndex + ".json");
        List<ImageCoverInfo> covers = new ArrayList<ImageCoverInfo>();
        try {
            JsonElement root = Bean.parseJson(json);
            JsonArray data = root.getAsJsonObject().getAsJsonArray("data");
            for(int i = 0; i < data.size(); i++) {
                ImageCoverInfo cover = ImageCoverInfo.fromJSON(data.get(i), ImageCoverInfo.class);
                if(cover != null) {
                    covers.add(cover);
                }
            }
        } catch (Exception e) {
            target.sendEmptyMessage(1879113982);
            return;
        }

        Message msg = Message.obtain();
        msg.obj = covers;
        msg.what = 1879113981;
        target.sendMessage(msg);
    }
}
