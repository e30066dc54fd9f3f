/*
 * Base for configurable workspace plugins. PluginWrapper sets store and pluginId before the
 * subclass's onCreate calls bindResources, which loads the ConfigStore keyed by that id and a
 * default XML resource. getResources3 hands that store to refresh and scaling code. prepare runs
 * onCreate, and resume runs onStart when autoUpdate is on. onStart places the view from the saved
 * or default position and sets running, and pause clears running before it calls onPause.
 */
package app.download;

import android.os.Message;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.PercentPosition;
import com.velvito.android.view.ShadowTextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class PluginWidget extends ItemView {

	XmlConfigLoader store;
	long pluginId;//插件的标识id
	/**
	 * autoPosition decides whether onStart reapplies the stored position. updateBackground sets
	 * it.
	 */
	private boolean running, autoPosition = true;
	private boolean visible = true;
	private boolean autoUpdate = true;
	private ShadowTextView titleView;
	private ConfigStore resources;
	
	@Override
	public void onCreate() {
		setAnimationEnabled(false);//没有启动动画
		titleView = new ShadowTextView(getContext());
		titleView.setText("插件标签");
	}
	
	/**
	 * Falls back to the centre (0.5, 0.5) when no config is bound or the config has no position.
	 */
	protected PercentPosition getDefaultPosition() {
		PercentPosition pp = null;
		if (resources != null) {
			pp = (PercentPosition) resources.getBeanValue(R.id.position);//获取坐标
		} 
		return pp == null ? new PercentPosition(0.5, 0.5): pp;//默认居中
	}

	/**
	 * 保存配置,以插件名和对应id 为文件名
	 */
	public void saveConfig(File configRoot, List<ArchiveSrcFile> dest) throws IOException {
		// For key k and id 7 the file is plugin_config_k-7. bindResources must have run first,
		// because resources is saved directly.
		File configFile = new File(configRoot, "plugin_config_" + getPluginKey() + "-" + getPluginId());
		resources.save(configFile);
		dest.add(new ArchiveSrcFile(configFile));
	}
	  
	public long getPluginId()
	{
		return pluginId;
	}
	
	private void inflateViews() {
		PercentPosition pp = getDefaultPosition();
		applyPosition(pp);
	}


	/**
	 * 加载此插件的配置
	 */
	public final void bindResources(int id) {
		resources = store.load(pluginId, id);
	}
	/**
	 * 配置
	 */
	public final ConfigStore getResources3() {
		return resources;
	}
	
	/**
	 * Writes the current position into the config, where getDefaultPosition finds it on the next
	 * start.
	 */
	public void savePosition(){
		this.resources.setBeanValue(R.id.position, getPosition());
	}

	/**
	 * 以字符串的形式返回插件的名字
	 */
	public final String getPluginKey() {
		return PluginBridge.typeNameOf(this.getClass());//返回 插件的 自定义标签信息
	}

	@Override
	public final void onStart() {
		if (autoPosition) 
		{
			inflateViews();//每次工作区发出 start 通知时候,尝试设置此界面的坐标
		}
		super.onStart();
		running = true;
	}

	/**
	 * Called once by PluginBridge after the plugin is built.
	 */
	public final void show() {
		onPrepare();
	}

	@Override
	public void prepare() {
		onCreate();
	}

	public void resume() {
		if (autoUpdate) {
			onStart();
		}
	}

	public void pause() {
		// Repeated pause calls run onPause only once, and running is already false while onPause
		// runs.
		if (running) {
			running = false;
			onPause();
		}
	}

	public void destroy() {
		pause();
		release();
	}

	/**
	 * Frees what the plugin holds; subclasses call super.
	 */
	public void release() {
	}

	public void setInteractive(boolean interactive) {
		setTouchable(interactive);
		setChildClickable(interactive);
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	protected final void setTitle(int resId) {
		setText(resId);
	}

	/**
	 * A scaled-down plugin (e.g. a preview) gets a smaller glow.
	 */
	protected boolean shouldReduceShadow() {
		return getScale() < 1f;
	}

	@Override
	public final boolean isVisible() {
		return visible;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public void updateBackground(boolean autoPosition) {
		this.autoPosition = autoPosition;
	}

	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Changes the given layer in place and returns it. Below scale 1, a radius of 10 becomes 3.5.
	 */
	protected final ShadowLayer applyShadowRadius(ShadowLayer data, float textSize)
	{
		if (data != null)
		{
			if (shouldReduceShadow())
			{
				data.radius *= 0.35f;
			}
		}
		return data;
	}

}
