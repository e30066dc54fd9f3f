package app.download;

/**
 * Told how many bytes have been written so far.
 */
public interface ProgressListener2 {

	void onProgress(long bytes);
}
