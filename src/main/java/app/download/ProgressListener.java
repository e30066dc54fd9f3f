package app.download;

import android.content.Context;

/**
 * 下载进度监听器
 */
public interface ProgressListener {

	/**
	 * 下载进度回调
	 * 
	 * @param context
	 *            上下文Context
	 * @param total
	 *            总共文件大小
	 * @param current
	 *            当前进度
	 * @param forceupdate
	 *            是否强制更新
	 */
	public void onProgress(Context context, long total ,long current, boolean forceupdate);
}
