/*
 * Applies background task results to WallpaperSelectPage on the main thread; every message,
 * matched or not, hides the loading bar.
 */
package app.download;

import android.os.Message;
import android.view.View;

import com.velvito.android.theme.bean.ImageCoverInfo;

import java.util.List;

class SelectPageHandler implements MessageCallback {
    final WallpaperSelectPage page;

    SelectPageHandler(WallpaperSelectPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113982:
                page.hideLoading();
                // This code ends loading without data, so the open-network tip appears only when
                // no covers have ever arrived.
                if (page.covers.isEmpty()) {
                    page.mOpenNetwork.setVisibility(View.VISIBLE);
                }
                break;

            case 1879113981:
                // Appends to the list the adapter shares, then clears loading so scrolling can
                // request the next page.
                page.covers.addAll((List<ImageCoverInfo>) msg.obj);
                page.adapter.notifyDataSetChanged();
                page.hideLoading();
                page.loading = false;
                break;

            case 1879113985:
                boolean isNeedUpdate = ((Boolean) msg.obj).booleanValue();
                page.setTabHighlight(isNeedUpdate);
                page.getConfigManager().setAlbumNew(isNeedUpdate);
                page.hideLoading();
                break;

            default:
                page.hideLoading();
        }
    }
}
