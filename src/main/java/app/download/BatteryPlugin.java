/*
 * Shows battery level, temperature and a coloured line that scrolls, as a plugin. refresh applies
 * the config, registers the battery receiver and feeds the returned intent to handleBatteryIntent.
 * That method updates the cached level, temperature and status under a lock, then posts a message
 * whose flags tell BatteryMessageHandler which views to change on the main looper. onPause
 * unregisters the receiver and stops the line, and a later refresh registers the receiver again.
 * The fields the handler reads are package-private so it can reach them.
 */
package app.download;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Message;
import android.util.TypedValue;

import com.velvito.android.receiver.DynamicReceiver;
import com.velvito.android.view.ColorfulBatteryLineView;
import com.velvito.android.view.ShadowTextView;

@WidgetType(name = "colorful_battery")
public class BatteryPlugin extends PluginWidget{

	private ShadowTextView summaryView;
	private ShadowTextView labelView;
	ShadowTextView percentView;
	ShadowTextView temperatureView;
	ColorfulBatteryLineView batteryLine;
	private FontManager fontManager;
	private float density ;
	
	/**
	 * Defaults shown until the first battery intent arrives: level is a percent and temperature is
	 * in whole degrees.
	 */
	int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
	int level = 50;
	int temperature = 30;
	/**
	 * Read from config. When true, the line scrolls only while the status is charging.
	 */
	boolean charging;
	private MessageDispatcher handler = HandlerFactory.createOnMainLooper(new BatteryMessageHandler(this));
	private DynamicReceiver receiver = new BatteryReceiver(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Multiplier for the configured text sizes, read once from a dimension resource.
		density = getContext().getResources().getDimension(R.dimen.plugin_scale);//获取尺寸倍数
		inflate(R.layout.layout_vertical_plugin_colorful_battery);
		bindResources(R.xml.config_battery_default);//配置文件
		labelView = (ShadowTextView) findView(R.id.text_left);
		summaryView = (ShadowTextView) findView(R.id.text_summary);
		percentView = (ShadowTextView) findView(R.id.text_percent);
		temperatureView = (ShadowTextView) findView(R.id.text_temperature);
		batteryLine = (ColorfulBatteryLineView) findView(R.id.battery_line);
		fontManager = FontManager.getInstance(getApplication());
	}

	@Override
	public void refresh() {
		super.refresh();
		ConfigStore res = getResources3();
		labelView.setText(res.getText(R.id.text_left));
		summaryView.setText(res.getText(R.id.text_summary));
		
		FontFace font = fontManager.getFont(res.getStringValue(R.id.textFont));
		Typeface tf = font.getTypeface();
		labelView.setTypeface(tf);
		summaryView.setTypeface(tf);
		percentView.setTypeface(tf);
		temperatureView.setTypeface(tf);
		applyTextSizes();
		applyColors( );
		applyWidthScale();
		inflateViews();
		
		// The cached values are shown first, so the text is never blank while the intent is
		// handled.
		charging = res.getBooleanValue(R.id.charging);
		percentView.setText(level+"%");
		temperatureView.setText(temperature+"℃");
		Intent intent = receiver.register(getApplication());//注册监听后,返回一个电池广播的意图
		handleBatteryIntent(intent);
		// With charging mode on, the line starts only if the status is charging. Otherwise it
		// scrolls whatever the status.
		if(charging){
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				batteryLine.startScrolling();//startScrolling 正在滚动
			}
		}else{
			batteryLine.startScrolling();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		receiver.unregister();
		batteryLine.stopScrolling();
	}
	
	/**
	 * Only text sizes follow the scale. The line width and the shadows keep their values until the
	 * next refresh.
	 */
	@Override
	public void onScaleChanged(float by, float to) {
		applyTextSizes();
	}
 
	private void applyColors( ) {
		ConfigStore res = getResources3();
		if (labelView != null) 
		{
			labelView.setTextColor(res.getColor(R.id.text_left));
		}
		if (summaryView != null) 
		{
			summaryView.setTextColor(res.getColor(R.id.text_summary));
		}
		if (batteryLine != null) 
		{
			batteryLine.setLeftColor(res.getColor(R.id.color_left));
			batteryLine.setRightColor(res.getColor(R.id.color_right));
		}
		if (percentView != null) 
		{
			percentView.setTextColor(res.getColor(R.id.text_percent));
		}
		if (temperatureView != null) 
		{
			temperatureView.setTextColor(res.getColor(R.id.text_temperature));
		}
	}

	private void applyWidthScale( ) {
		ConfigStore res = getResources3();
		if (batteryLine != null) 
		{
			batteryLine.setWidthScale(res.getSize(R.id.battery_line));
		}
	}

	private float scaleSize(float size) {
		return density * size;
	}

	/**
	 * Pixel size is density times the configured ratio times the scale. With density 2, ratio 12
	 * and scale 0.5 the text is 12 px. Label and summary share one size, and percent and
	 * temperature share another.
	 */
	private void applyTextSizes() {
		ConfigStore res = getResources3();
		float tls = scaleSize(res.getSize(R.id.text_left_summary_ratio)) * getScale();
		float pt = scaleSize(res.getSize(R.id.percent_temp_ratio)) * getScale();
		
		if (labelView != null) {
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tls);
		}
		if (summaryView != null) {
			summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tls);
		}
		if (percentView != null) {
			percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pt);
		}
		if (temperatureView != null) {
			temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pt);
		}
	}

	
	/**
	 * A null intent is ignored.
	 */
	void handleBatteryIntent(Intent intent) {
		if (intent != null)
		{
			boolean update = false;
			boolean updateLevel = false;
			boolean updateTemp = false;
			boolean updateStatus = false;
			synchronized (this)
			{
				//更新数据
				int new_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, this.level);
				// The extra is in tenths of a degree and integer division truncates it, so 315
				// gives 31. The default is the cached value times ten, so a missing extra yields
				// no change.
				int new_temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, this.temperature * 10) / 10;
				int new_st = intent.getIntExtra(BatteryManager.EXTRA_STATUS, this.status);
				if (new_level != this.level)
				{
					this.level = new_level;
					updateLevel = true;
					update = true;
				}
				if (new_temp != this.temperature)
				{
					this.temperature = new_temp;
					updateTemp = true;
					update = true;
				}
				if (new_st != this.status)
				{
					this.status = new_st;
					updateStatus = true;
					update = true;
				}
			}
			// Nothing is posted when all three values are unchanged, and the message is built
			// outside the lock.
			if (update)
			{
				Message message = handler.obtainMessageWhat(2146435095);
				if (message != null)
				{
					message.arg1 = 0;
					message.arg1 |= updateLevel ? 0x1 : 0;
					message.arg1 |= updateTemp ? 0x2 : 0;
					message.arg1 |= updateStatus ? 0x4 : 0;
					message.sendToTarget();
				}
			}
		}
	}

	/**
	 * Each view's configured shadow goes through applyShadowRadius, which shrinks the radius when
	 * the plugin is scaled below 1.
	 */
	public void inflateViews() {
		ConfigStore res = getResources3();
		labelView.setFluorescence(applyShadowRadius(res.getShadow(R.id.text_left), labelView.getTextSize()));
		summaryView.setFluorescence(applyShadowRadius(res.getShadow(R.id.text_summary), summaryView.getTextSize()));
		percentView.setFluorescence(applyShadowRadius(res.getShadow(R.id.text_percent), percentView.getTextSize()));
		temperatureView.setFluorescence(applyShadowRadius(res.getShadow(R.id.text_temperature), temperatureView.getTextSize()));
	}
	
}
