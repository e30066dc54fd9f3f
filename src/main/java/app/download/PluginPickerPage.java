/*
 * Shows a grid of plugin previews and, when one is tapped, adds that plugin type to the current
 * launcher's workspace and delivers an ADD_PLUGIN_OK result. The six slot frames are bound one per
 * main-thread message rather than all at once. Each frame's tag names its plugin type, which keys
 * pluginViews and is passed to the bridge. setBridge must be called before binding starts and
 * setSource before any tap, since those paths dereference them.
 */
package app.download;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.view.GridLayout;

import java.util.HashMap;
import java.util.Map;

public class PluginPickerPage extends PageDelegate implements View.OnClickListener,
		MessageCallback {

	private PluginBridge bridge;
	private LauncherDataManager source;
	private GridLayout grid;
	private long workspaceId;

	public PluginPickerPage(Page2 page, ViewGroup container) {
		super(page, container);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		inflateContent(R.layout.zlauncher_fragment_plugin_pick);
		grid = (GridLayout) findView(R.id.grid);

		fillPluginSlots();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SCHEDULE_INIT_PLUGIN:
			// Each message binds one slot and queues the next. After the sixth slot, index reaches
			// 6, so the last queued message does nothing and the chain ends.
			if (index < slotIds.length) {
				bindSlot(slotIds[index]);
				handler.sendEmptyMessage(SCHEDULE_INIT_PLUGIN);
				++index;
			}
			break;

		default:
			break;
		}
	}

	public void setSource(LauncherDataManager source) {
		this.source = source;
	}

	public void setBridge(PluginBridge bridge) {
		this.bridge = bridge;
	}

	public void setWorkspaceId(long workspaceId) {
		this.workspaceId = workspaceId;
	}

	private void fillPluginSlots() {
		// Keys must match the tags on the slot frames; a frame whose tag has no key here still
		// gets a click listener but never gets a plugin.
		Map<String, PluginSlot> slots = pluginViews;
		slots.clear();
		slots.put("calender", new PluginSlot());
		slots.put("timer_down", new PluginSlot());
		slots.put("text", new PluginSlot());
		slots.put("timer_up", new PluginSlot());
		slots.put("barcode", new PluginSlot());
		slots.put("weather", new PluginSlot());
	}

	private void bindSlot(int id) {
		FrameLayout frameLayout = (FrameLayout) findView(id);
		String pluginType = frameLayout.getTag().toString();
		frameLayout.setOnClickListener(this);
		PluginSlot slot = pluginViews.get(pluginType);
		if (slot == null) {
			return;
		}
		// When bridge.create returns null, the slot keeps no container and no preview is attached.
		slot.plugin = bridge.create(pluginType);
		if (slot.plugin != null) {
			slot.plugin.setScale(0.55f);
			slot.plugin.updateBackground(false);
			slot.container = frameLayout;
			ViewGroup container = (ViewGroup) slot.container
					.findViewById(R.id.content);
			slot.plugin.attach(container);
			slot.plugin.setInteractive(false);
			slot.plugin.setAutoUpdate(false);
			slot.plugin.refresh();
		}
	}

	@Override
	public void onResumePage() {
		// index 0 means binding has not started, so the first bind is queued 500 ms later; once
		// binding has begun, a resume goes to the slots' own lifecycle instead.
		if (index == 0) {
			handler.sendEmptyMessageDelayed(SCHEDULE_INIT_PLUGIN, 500L);
		} else {
			for (PluginSlot slot : pluginViews.values()) {
				slot.onPause();
			}
		}
		super.onResumePage();
	}

	@Override
	public void onPausePage() {
		for (PluginSlot slot : pluginViews.values()) {
			slot.onStop();
		}
		super.onPausePage();
	}

	@Override
	public void onStopPage() {
		for (PluginSlot slot : pluginViews.values()) {
			slot.onDestroy();
		}
		super.onStopPage();
	}

	private final Map<String, PluginSlot> pluginViews = new HashMap<String, PluginSlot>();

	private MessageDispatcher handler = HandlerFactory
			.createOnMainLooper(this);
	private final static int SCHEDULE_INIT_PLUGIN = 0x70010033;
	private int[] slotIds = new int[] { R.id.slot1, R.id.slot4, R.id.slot2,
			R.id.slot3, R.id.slot5, R.id.slot6 };
	private int index = 0;

	@Override
	public void onClick(View v) {
		// The tapped frame's tag is the plugin type. The new bean is tied to the source's launcher
		// id and to the workspace id given through setWorkspaceId.
		if (v.getTag() != null) {
			PluginInfoBean pi = new PluginInfoBean();
			pi.enable = true;
			pi.type = v.getTag().toString();
			pi.launcherId = source.getLauncherId();
			pi.workspaceId = workspaceId;
			source.addPlugin(pi);
			Intent intent = new Intent(this, EditPageActivity.class);
			intent.setAction("com.velvito.android.theme.ADD_PLUGIN_OK");
			UmengAnalytics.onEventWithLabel(getPage(), "add_plugin", "类型:"
					+ pi.type);
			deliverResult(intent, false);
		}
	}
}
