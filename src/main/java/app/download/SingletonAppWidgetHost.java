/*
 * Keeps one AppWidgetHost in a static field. It is created on the first getInstance call with that
 * call's context and reused afterwards, so contexts passed to later calls are ignored.
 */
package app.download;

import android.appwidget.AppWidgetHost;
import android.content.Context;

public class SingletonAppWidgetHost extends AppWidgetHost {
	

	/**
	 * 单例模式,在调用getInstance 时在进行初始化.
	 */
	private static SingletonAppWidgetHost instance = null;

	/**
	 * 2048 是创建 Host 的时候需要传入的 HOST_ID。
	 */
	private SingletonAppWidgetHost(Context context) {
		super(context,2048);
	}

	public static SingletonAppWidgetHost getInstance(Context context) {
		if (instance == null) {
			instance = new SingletonAppWidgetHost(context);
		}
		return instance;
	}
	
	@Override
	public void deleteAppWidgetId(int appWidgetId) {
		super.deleteAppWidgetId(appWidgetId);
	}
}
