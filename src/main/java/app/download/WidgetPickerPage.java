/*
 * Lists installed app widget providers as tappable tiles and, on a tap, starts EditPageActivity
 * with a request to add the chosen provider. onFinish fetches the provider list, and onResumePage
 * starts a chain of self-posted messages on the main looper that adds the tiles one at a time. The
 * page must be finished before it is resumed, since the message handler reads the providers and
 * grid set in onFinish.
 */
package app.download;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvito.android.utils.view.SizeUtils;
import com.velvito.android.view.ContentPreItemView;
import com.velvito.android.view.GridLayout;

import java.util.List;

public class WidgetPickerPage extends PageDelegate implements View.OnClickListener, MessageCallback {
    private GridLayout grid;
    private PluginBridge workspaceListener;
    private long workspaceId;
    private LauncherDataManager dataSource;
    private AppWidgetManager appWidgetManager;
    private PackageManager packageManager;
    private List<AppWidgetProviderInfo> providers;
    /**
     * Counts the tiles added so far and gives the index of the next provider; it also marks
     * whether the chain has started.
     */
    private int addedCount = 0;
    private MessageDispatcher messageQueue;

    public WidgetPickerPage(Page2 controller, ViewGroup page) {
        super(controller, page);
        this.messageQueue = HandlerFactory.createOnMainLooper(this);
    }

    public void setDataSource(LauncherDataManager dataSource) {
        this.dataSource = dataSource;
    }

    public void setWorkspaceListener(PluginBridge workspaceListener) {
        this.workspaceListener = workspaceListener;
    }

    public void setWorkspaceId(long workspaceId) {
        this.workspaceId = workspaceId;
    }

    private void addProviderView(AppWidgetProviderInfo info) {
        ContentPreItemView itemView = new ContentPreItemView(getApplicationContext());
        itemView.setPadding(0, 0, 0, SizeUtils.D2P(getApplicationContext(), 10));
        itemView.setBackgroundResource(R.drawable.launcher_picker_item);
        ImageView iconView = new ImageView(getApplicationContext());
        iconView.setId(R.id.imageView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        itemView.addView(iconView, 0, layoutParams);
        // Below Lollipop the stored label is used instead of loadLabel. The image is the preview
        // image from Honeycomb on when one is set, otherwise the provider icon.
        itemView.setText(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? info.label : info.loadLabel(packageManager));
        iconView.setImageDrawable(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || info.previewImage == 0 ? packageManager.getDrawable(info.provider.getPackageName(), info.icon, null) : packageManager.getDrawable(info.provider.getPackageName(), info.previewImage, null));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The tag carries the provider info that onClick reads back to pick the component.
        itemView.setTag(info);
        itemView.setOnClickListener(this);
        grid.addView(itemView);
    }

    public void requestAddWidget(ComponentName provider) {
        Intent intent = new Intent(this, EditPageActivity.class);
        intent.putExtra("appWidget_provider", provider);
        intent.setAction("com.velvito.android.theme.REQUEST_ADD_SYSTEM_PLUGIN");
        startPage(intent, true);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // adds one provider view per message so the list fills in gradually
            case 1879113779:
                // The next message is posted before addedCount grows, but it cannot run until this
                // call returns on the same looper, so it sees the new count. The chain stops once
                // every provider has a tile, and an empty list adds nothing.
                if (addedCount < providers.size()) {
                    AppWidgetProviderInfo provider = providers.get(addedCount);
                    addProviderView(provider);
                    messageQueue.sendEmptyMessage(1879113779);
                    addedCount++;
                }
                break;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        inflateContent(R.layout.content_widget_picker);
        appWidgetManager = AppWidgetManager.getInstance(getContext());
        grid = (GridLayout) findView(R.id.grid);
        packageManager = getPackageManager();
        providers = AppWidgetManager.getInstance(getApplicationContext()).getInstalledProviders();
    }

    @Override
    public void onResumePage() {
        // A resume after the chain has added a tile skips the restart; the first start waits 500
        // ms.
        if (addedCount == 0) {
            messageQueue.sendEmptyMessageDelayed(1879113779, 500);
        }
        super.onResumePage();
    }

    @Override
    public void onStopPage() {
        super.onStopPage();
    }

    @Override
    public void onClick(View v) {
        requestAddWidget(((AppWidgetProviderInfo) v.getTag()).provider);
    }
}
