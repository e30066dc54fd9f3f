/*
 * Turns byte counts into whole percentages of the total and forwards a value to the upload task
 * when it has risen by at least one point since the last one sent, or when it is 100.
 */
package app.download;

class UploadProgressListener implements ProgressListener2 {
	final UploadThemePackTask task;
	final long total;
	private int lastProgress = 0;

	UploadProgressListener(UploadThemePackTask uploadThemePackTask, long maxLen) {
		task = uploadThemePackTask;
		total = maxLen;
	}

	@Override
	public void onProgress(long bytes) {
		// Example: 30 bytes of 2000 gives 3000 / 2000 = 1 percent; the multiplication is done in
		// long before the cast.
		int cp = (int) ((bytes * 100) / total);
		if (cp - lastProgress >= 1 || cp == 100) {
			lastProgress = cp;
			task.postProgress(lastProgress);
		}
	}
}
