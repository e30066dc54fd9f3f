/*
 * Collects fields for a DownloadRequest, whose constructor reads them through the static getters;
 * only the url can be set, so savePath, fileName and title stay null and fileSize stays -1.
 */
package app.download;

import com.velvito.android.download.bean.DownloadRequest;

public class DownloadRequestBuilder {
	private String url = null;
	private String savePath = null;
	private String fileName = null;
	private String title = null;
	private long fileSize = -1;

	public static String getUrl(DownloadRequestBuilder r) {
		return r.url;
	}

	public static String getSavePath(DownloadRequestBuilder r) {
		return r.savePath;
	}
	public static String getFileName(DownloadRequestBuilder r) {
		return r.fileName;
	}
	public static long getFileSize(DownloadRequestBuilder r) {
		return r.fileSize;
	}
	public static String getTitle(DownloadRequestBuilder r) {
		return r.title;
	}

	public DownloadRequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public DownloadRequest build() {
		return new DownloadRequest(this);
	}
}
