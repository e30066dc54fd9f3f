/*
 * Reacts to wallpaper cache loads: when the key equals this host's launcher id as a string,
 * re-arms blurPending and applies the pair, so applyWallpaper's blurWallpaper call schedules a
 * fresh blur.
 */
package app.download;

import android.graphics.Bitmap;

class WallpaperLoadListener implements app.download.CacheListener<String, android.util.Pair<android.graphics.Bitmap, Bitmap>> {
    final app.download.ThemeWorkspaceHost workspace;

    WallpaperLoadListener(ThemeWorkspaceHost owner) {
        workspace = owner;
    }

    @Override
    public void onEntryLoaded(String key, android.util.Pair<android.graphics.Bitmap, android.graphics.Bitmap> pair) {
        if (String.valueOf(workspace.launcherInfo.id).equals(key)) {//UNIT WallpaperLoadListener监听壁纸加载完成
            workspace.blurPending = true;
            workspace.applyWallpaper(pair);
        }
    }

}
