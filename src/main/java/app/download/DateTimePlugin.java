/*
 * Shows a clock and a date as a plugin, both in one configured colour and font. Ticking follows
 * PluginWidget's running flag: refresh starts the clock and the date listener while the plugin is
 * not running, onResume starts them while it is, and onPause stops them. PluginWidget.pause clears
 * running before it calls onPause, so isRunning() is already false inside onPause and the views
 * stop.
 */
package app.download;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.DateView;
import com.velvito.android.view.TimeView;

@WidgetType(name = "calender")
public class DateTimePlugin extends PluginWidget {
	private TimeView timeView;//时钟
	private DateView dateView;//日期
	private FontManager fontManager;

	@Override
	public void onCreate() {
		super.onCreate();
		fontManager = FontManager.getInstance(getApplication());
		inflate(R.layout.layout_vertical_plugin_date_time);//布局
		bindResources(R.xml.config_date_time_default);//配置文件
		timeView = (TimeView) findView(R.id.text_time);
		dateView = (DateView) findView(R.id.text_date);
		// While running is still false, as before the first onStart, this branch is skipped and
		// refresh starts the ticking instead.
		if(isRunning()){
			timeView.startTicking();	//开启时钟周期性
			dateView.registerTimeTick();//监听时间
		}
		setTitle(R.string.label_dataTime_config_title);//界面名称
	}

	@Override
	public void refresh() {
		super.refresh();
		ConfigStore resources = getResources3();
		dateView.setTextColor(resources.getIntValue(R.id.color));
		dateView.setTextSize(getScale()*resources.getSize(R.id.textSizeDate));
		FontFace dateFont = fontManager.getFont(resources.getStringValue(R.id.fontname));//日期字体
		dateView.setTypeface(dateFont.getTypeface());
		
		timeView.setTextColor(resources.getIntValue(R.id.color));
		timeView.setTextSize(getScale()*resources.getSize(R.id.textSizeTime));
		FontFace timeFont = fontManager.getFont(resources.getStringValue(R.id.fontname));//时钟字体
		timeView.setTypeface(timeFont.getTypeface());
		inflateViews();
		timeView.setIs24Hours(getResources3().getBooleanValue(R.id.is_24_hour));//更新12小时制,24小时制
		
		if(!isRunning()){
			timeView.startTicking();//开启时钟周期性
			dateView.registerTimeTick();//监听时间
		}
	}

	@Override
	public void onPause(){
		if(!isRunning()){
			timeView.stopTicking();//关闭周期性
			dateView.unregisterTimeTick();
		}
	}

	/**
	 * Uses the new scale value directly. Font and colour are left unchanged.
	 */
	@Override
	public void onScaleChanged(float by, float to) {
		if(timeView != null)
		timeView.setTextSize(getResources3().getSize(R.id.textSizeTime)*to);
		if(dateView != null)
		dateView.setTextSize(getResources3().getSize(R.id.textSizeDate)*to);
	}
	
	@Override
	public void onResume(){
		// Starts ticking only when the plugin is running.
		if(isRunning()){
			timeView.startTicking();//开启时钟周期性
			dateView.registerTimeTick();//监听时间
		}
	}
	
	/**
	 * One shadow object is loaded from config and set on both views.
	 */
	public void inflateViews() {
		ConfigStore resource = getResources3();
		ShadowLayer shadow = resource.getShadowValue(R.id.fluorescence);
		applyShadowRadius(shadow, timeView.getTextSize());
		timeView.setFluorescence(shadow);
		
		applyShadowRadius(shadow, dateView.getTextSize());
		dateView.setFluorescence(shadow);
	}
}
