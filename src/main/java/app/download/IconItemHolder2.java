/*
 * Holds one grid cell and binds it to an icon: it shows the cached bitmap and registers the image
 * view under the icon URL in IconsPage.pendingViews, so a bitmap that loads later can be placed
 * into it. Each bind also counts how often a position has been shown, for the scan report sent
 * when the page stops. A click either starts an IconDownloadTask or, when the icon file already
 * exists, selects the icon at once, and reports the click.
 */
package app.download;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.velvito.android.icons.R;
import com.velvito.android.icons.bean.IconBean;

import java.io.File;

class IconItemHolder2 implements View.OnClickListener {

    private View itemView;

    private ImageView iconView;

    private IconBean icon;

    final IconsPage page;

    IconItemHolder2(IconsPage page) {
        this.page = page;
        itemView = View.inflate(page.getContext(), R.layout.icons_item, null);
        iconView = (ImageView) itemView.findViewById(R.id.icon);

        itemView.setOnClickListener(this);
        itemView.setTag(this);
    }

    View getView() {
        return itemView;
    }

    void bind(IconBean icon, int p) {
        // A recycled cell drops its old URL from pendingViews first, so a late load of the
        // previous icon does not land in this view. Only one view is kept per URL, so the last
        // bind wins.
        if (this.icon != null) {
            page.pendingViews.remove(page.iconManager.iconUrl(this.icon));
        }

        this.icon = icon;

        if (icon != null) {
            String url = page.iconManager.iconUrl(icon);
            iconView.setImageDrawable(page.imageCache.getBitmap(url));
            page.pendingViews.put(url, iconView);
            // Counts are kept per grid position: the first bind of position 4 stores that icon
            // with count 1, and each later bind of 4 adds one.
            if (page.scannedIcons.containsKey(p)) {//已经包含这个icon，只需要计数加一
                IconBean b = page.scannedIcons.get(p);
                b.setScanCount(b.getScanCount() + 1);
            } else {//否则，icon添加到记录的列表里面
                page.icons.get(p).setScanCount(1);
                page.scannedIcons.put(p, page.icons.get(p));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (this.icon != null) {
            page.reporter.report(this.icon.getId());
            // 如果没有下载下来，单独开启线程下载
            File outputDir = page.iconManager.getIconListDir();
            File output = new File(outputDir, this.icon.getId() + ".png");
            // The download key is the output path; the task copies the cached image there and
            // sends the icon back through page.taskQueue.
            if (!output.exists()) {
                TaskExecutor.getInstance().execute(
                    new IconDownloadTask(page.taskQueue, output.getAbsolutePath(), page.getApplication(), this.icon,
                        output));
            } else {
                String url = page.iconManager.iconUrl(icon);
                BitmapDrawable bmp = page.imageCache.getBitmap(url);
                if (bmp != null) {
                    icon.setBitmap(bmp.getBitmap());
                }
                icon.setPath(output.getPath());
                // With the file on disk, the icon goes straight to selection without the
                // background task.
                page.onIconSelected(this.icon);
            }
            // 上传聚合统计
            page.reporter.setEventParams("http://icons.report.example/icon/click/");
            page.reporter.report(this.icon.getId(), this.icon.getVersion());
            IconLog.info("report", "iconPage onclick id :" + page.subCategory.getId() + ",getVersion:" + icon.getVersion());
        }
    }
}
