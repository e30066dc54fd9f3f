package com.velvito.android.download;

import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;
import com.velvito.android.download.bean.DownloadTaskInfo;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.download.Base64Utils;
import app.download.Digests;
import app.download.DownloadManager3;
import app.download.MessageDispatcher;
import app.download.ResponseCreator;

/**
 * 下载任务：把请求的URL下载到下载管理器的下载目录。下载中的数据写入临时文件，完成后改为正式文件名；
 * 进度记录（DownloadTaskInfo）保存在下载管理器的缓存目录里，下次可以断点续传。
 * 开始、进度和结束都以消息（obj为响应的副本）发给下载管理器的Handler。
 */
public class DownloadTask implements Runnable {

	public static final int STATUS_WAITING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_COMPLETE = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_CANCELLED = 4;

	private static final int MSG_START = 1885339655;
	private static final int MSG_COMPLETE = 1885339656;
	private static final int MSG_FAILED = 1885339657;
	private static final int MSG_PROGRESS = 1885339658;
	private static final int MSG_CANCELLED = 1885339659;

	/**
	 * Progress messages are sent at most this often.
	 */
	private static final long PROGRESS_INTERVAL = 300L;

	private final DownloadTaskInfo info;
	private final DownloadManager3 manager;
	/**
	 * True to drop any stored progress and download from the start.
	 */
	private final boolean restart;
	private final MessageDispatcher handler;
	private final DownloadResponse response;

	private volatile boolean cancelled = false;
	private volatile InputStream stream;

	public DownloadTask(DownloadTaskInfo info, DownloadManager3 manager, boolean restart, MessageDispatcher handler) {
		this.info = info;
		this.manager = manager;
		this.restart = restart;
		this.handler = handler;
		this.response = new DownloadResponse(info.request);
	}

	/**
	 * 取消下载；正在读取的数据流被关闭，任务随即以取消状态结束。
	 */
	public void cancel() {
		cancelled = true;
		FileUtils.closeQuietly(stream);
	}

	/**
	 * 返回当前下载状况的副本。
	 */
	public DownloadResponse getResponse() {
		synchronized (response) {
			return response.copy();
		}
	}

	/**
	 * 按本地保存的下载记录生成一个下载状况；没有记录则返回null。
	 */
	public static DownloadResponse loadResponse(DownloadManager3 manager, String url) {
		DownloadTaskInfo info = manager.readInfo(url);
		if (info == null) {
			return null;
		}
		DownloadResponse response = new DownloadResponse(info.request);
		response.startInfo = info.lastStartInfo;
		response.totalSize = info.length > 0 ? info.length : -1;
		response.downloadedSize = info.offset;
		File dir = manager.getDownloadDirectory();
		if (manager.isFileComplete(info)) {
			response.status = STATUS_COMPLETE;
			response.downloadedSize = info.length;
			response.filePath = new File(dir, info.formalname).getAbsolutePath();
		}
		return response;
	}

	@Override
	public void run() {
		String url = info.request.getUrl();
		int status;
		try {
			status = download(url);
		} catch (IOException e) {
			status = cancelled ? STATUS_CANCELLED : STATUS_FAILED;
		} finally {
			FileUtils.closeQuietly(stream);
			stream = null;
		}
		synchronized (response) {
			response.status = status;
		}
		int what = status == STATUS_COMPLETE ? MSG_COMPLETE
				: status == STATUS_CANCELLED ? MSG_CANCELLED : MSG_FAILED;
		send(what);
	}

	private int download(String url) throws IOException {
		if (cancelled) {
			return STATUS_CANCELLED;
		}
		File dir = manager.getDownloadDirectory();
		if (dir == null) {
			return STATUS_FAILED;
		}
		if (!restart) {
			DownloadTaskInfo stored = manager.readInfo(url);
			if (stored != null) {
				DownloadRequest request = info.request;
				info.copyFrom(stored);
				info.request = request;
			}
		}
		if (info.formalname == null) {
			info.formalname = fileName(url);
			info.tmpname = info.formalname + ".tmp";
		}
		File formal = new File(dir, info.formalname);
		if (!restart && manager.isFileComplete(info)) {
			synchronized (response) {
				response.startInfo = info.lastStartInfo;
				response.totalSize = info.length;
				response.downloadedSize = info.length;
				response.filePath = formal.getAbsolutePath();
			}
			return STATUS_COMPLETE;
		}

		File tmp = new File(dir, info.tmpname);
		long offset = !restart && tmp.isFile() ? tmp.length() : 0L;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Accept-Encoding", "identity");
		if (offset > 0) {
			conn.setRequestProperty("Range", "bytes=" + offset + "-");
		}
		try {
			int code = conn.getResponseCode();
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (code != HttpURLConnection.HTTP_OK && !append) {
				return STATUS_FAILED;
			}
			if (!append) {
				offset = 0L;
			}
			long contentLength = conn.getHeaderFieldLong("Content-Length", -1L);
			long rangeStart = -1, rangeEnd = -1, rangeLength = -1;
			long total = contentLength;
			String contentRange = conn.getHeaderField("Content-Range");
			if (append && contentRange != null) {
				// bytes a-b/total
				try {
					String range = contentRange.substring(contentRange.indexOf(' ') + 1);
					int dash = range.indexOf('-');
					int slash = range.indexOf('/');
					rangeStart = Long.parseLong(range.substring(0, dash).trim());
					rangeEnd = Long.parseLong(range.substring(dash + 1, slash).trim());
					String length = range.substring(slash + 1).trim();
					rangeLength = "*".equals(length) ? -1 : Long.parseLong(length);
				} catch (RuntimeException e) {
					rangeStart = rangeEnd = rangeLength = -1;
				}
				if (rangeStart >= 0 && rangeStart != offset) {
					return STATUS_FAILED;
				}
				total = rangeLength > 0 ? rangeLength : (contentLength > 0 ? offset + contentLength : -1);
			}
			String remoteUrl = conn.getURL().toString();
			DownloadStartInfo startInfo = new DownloadStartInfo(!url.equals(remoteUrl),
					"chunked".equalsIgnoreCase(conn.getHeaderField("Transfer-Encoding")),
					rangeStart, rangeEnd, rangeLength, contentLength,
					remoteFileName(conn.getHeaderField("Content-Disposition"), conn.getURL()), remoteUrl);

			info.lastStartInfo = startInfo;
			info.length = total;
			info.offset = offset;
			saveInfo(url);
			synchronized (response) {
				response.status = STATUS_RUNNING;
				response.startInfo = startInfo;
				response.totalSize = total;
				response.downloadedSize = offset;
			}
			send(MSG_START);

			stream = conn.getInputStream();
			if (cancelled) {
				return STATUS_CANCELLED;
			}
			OutputStream out = new FileOutputStream(tmp, append);
			try {
				byte[] buffer = new byte[8192];
				long lastProgress = 0L;
				int n;
				while ((n = stream.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					offset += n;
					synchronized (response) {
						response.downloadedSize = offset;
					}
					long now = System.currentTimeMillis();
					if (now - lastProgress >= PROGRESS_INTERVAL) {
						lastProgress = now;
						info.offset = offset;
						send(MSG_PROGRESS);
					}
					if (cancelled) {
						break;
					}
				}
			} finally {
				FileUtils.closeQuietly(out);
			}
			info.offset = offset;
			if (cancelled) {
				saveInfo(url);
				return STATUS_CANCELLED;
			}
			if (total > 0 && offset != total) {
				saveInfo(url);
				return STATUS_FAILED;
			}
			FileUtils.delete(formal);
			if (!tmp.renameTo(formal)) {
				return STATUS_FAILED;
			}
			info.length = offset;
			saveInfo(url);
			synchronized (response) {
				response.totalSize = offset;
				response.downloadedSize = offset;
				response.filePath = formal.getAbsolutePath();
			}
			send(MSG_PROGRESS);
			return STATUS_COMPLETE;
		} finally {
			conn.disconnect();
		}
	}

	private void saveInfo(String url) {
		FileUtils.writeBean(new File(manager.downloadPath, Base64Utils.decodeUrlSafeText(url)), info);
	}

	private void send(int what) {
		Message msg = handler.obtainMessageObj(what, getResponse());
		if (msg != null) {
			msg.sendToTarget();
		}
	}

	/**
	 * The stored name is the md5 of the url plus the extension of its last path segment, so
	 * different urls never share a file.
	 */
	private static String fileName(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		String ext = dot > 0 && name.length() - dot <= 6 ? name.substring(dot) : "";
		return Digests.md5Hex(url) + ext;
	}

	private static String remoteFileName(String disposition, URL url) {
		if (disposition != null) {
			int i = disposition.indexOf("filename=");
			if (i >= 0) {
				String name = disposition.substring(i + 9).trim();
				int semi = name.indexOf(';');
				if (semi >= 0) {
					name = name.substring(0, semi);
				}
				return name.replace("\"", "").trim();
			}
		}
		String path = url.getPath();
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 下载状况：请求、开始信息、总大小（未知为-1）、已下载大小、状态（0等待，1下载中，2完成，3失败，4取消）
	 * 和完成后的文件路径。
	 */
	public static class DownloadResponse implements Parcelable {

		private DownloadRequest request;
		private DownloadStartInfo startInfo;
		private long totalSize = -1;
		private long downloadedSize = 0;
		private int status = STATUS_WAITING;
		private String filePath;

		public static final Creator<DownloadResponse> CREATOR = new ResponseCreator();

		DownloadResponse(DownloadRequest request) {
			this.request = request;
		}

		public DownloadResponse(Parcel in) {
			request = in.readInt() != 0 ? DownloadRequest.CREATOR.createFromParcel(in) : null;
			startInfo = in.readInt() != 0 ? DownloadStartInfo.CREATOR.createFromParcel(in) : null;
			totalSize = in.readLong();
			downloadedSize = in.readLong();
			status = in.readInt();
			filePath = in.readString();
		}

		DownloadResponse copy() {
			DownloadResponse copy = new DownloadResponse(request);
			copy.startInfo = startInfo;
			copy.totalSize = totalSize;
			copy.downloadedSize = downloadedSize;
			copy.status = status;
			copy.filePath = filePath;
			return copy;
		}

		public DownloadRequest getRequest() {
			return request;
		}

		public DownloadStartInfo getStartInfo() {
			return startInfo;
		}

		public long getTotalSize() {
			return totalSize;
		}

		public long getDownloadedSize() {
			return downloadedSize;
		}

		public long getDownloadedBytes() {
			return downloadedSize;
		}

		public long getCompletedSize() {
			return downloadedSize;
		}

		public long b() {
			return downloadedSize;
		}

		public int getStatus() {
			return status;
		}

		public int getState() {
			return status;
		}

		public String getFilePath() {
			return filePath;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			if (request != null) {
				dest.writeInt(1);
				request.writeToParcel(dest, flags);
			} else {
				dest.writeInt(0);
			}
			if (startInfo != null) {
				dest.writeInt(1);
				startInfo.writeToParcel(dest, flags);
			} else {
				dest.writeInt(0);
			}
			dest.writeLong(totalSize);
			dest.writeLong(downloadedSize);
			dest.writeInt(status);
			dest.writeString(filePath);
		}
	}
}
