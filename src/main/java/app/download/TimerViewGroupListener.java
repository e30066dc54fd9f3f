package app.download;

import com.velvito.android.view.TimerViewGroup;

/**
 * 倒计时监听器
 * 
 */
public interface TimerViewGroupListener {
	/**
	 * 倒计时开始后回调该方法
	 * 
	 * @param timerViewGroup
	 *            -
	 */
	void onTimerStarted(TimerViewGroup timerViewGroup);

	/**
	 * 倒计时结束后回调该方法
	 * 
	 * @param timerViewGroup
	 *            -
	 */
	void onTimerFinished(TimerViewGroup timerViewGroup);
}
