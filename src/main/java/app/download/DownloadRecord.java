/*
 * Holds one download's data in public mutable fields. The constructor sets the URL, save location,
 * resume flag, retry limit and running task, and resets state to 0. Progress, speed, total size
 * and update time keep their defaults until callers fill them in.
 */
package app.download;

import android.support.v7.app.NotificationCompat;

/**
 * 下载记录
 */
public class DownloadRecord<T> {

	public String url;
	public String filePath;
	public String fileName;
	public float progress;
	public float speed;
	public boolean resumable; // 是否支持断点续传
	public int state; // 任务状态，初始为0
	public int maxRetries;
	public DownloadTask2<T> task;
	public NotificationCompat.Builder notificationBuilder; // 通知Builder
	public long totalSize;
	public long lastUpdateTime; // 记录最后一次更新时间

	public DownloadRecord(String url, String filePath, String fileName,
			boolean resumable, int maxRetries, DownloadTask2<T> task) {
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.resumable = resumable;
		this.maxRetries = maxRetries;
		this.task = task;
		state = 0;
	}

}
