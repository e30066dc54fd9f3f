/*
 * Holds what was learned when a download started: the redirect and chunked flags, the range bounds
 * and length, the content length, and the remote file name and url. Gson names each field for
 * JSON. writeToParcel and the Parcel constructor carry all eight fields between components in one
 * fixed order.
 */
package com.velvito.android.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

import app.download.DownloadStartInfoCreator;

public class DownloadStartInfo extends Bean implements Parcelable {

	@Expose
	@SerializedName("isRedirect")
	private boolean isRedirect;
	@Expose
	@SerializedName("isChunked")
	private boolean isChunked;
	@Expose
	@SerializedName("rangeStart")
	private long rangeStart = -1;
	@Expose
	@SerializedName("rangeEnd")
	private long rangeEnd = -1;
	@Expose
	@SerializedName("rangeLength")
	private long rangeLength = -1;
	@Expose
	@SerializedName("contentLength")
	private long contentLength = -1;
	@Expose
	@SerializedName("remoteFilename")
	private String remoteFilename = null;
	@Expose
	@SerializedName("remoteUrl")
	private String remoteUrl = null;

	public String getRemoteFilename() {
		return remoteFilename;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	/**
	 * Package-private; it leaves the -1 and null defaults in place for instances made without
	 * values.
	 */
	DownloadStartInfo() {

	}

	public DownloadStartInfo(boolean isRedirect, boolean isChunked,
			long rangeStart, long rangeEnd, long rangeLength,
			long contentLength, String remoteFilename, String remoteUrl) {
		this.isRedirect = isRedirect;
		this.isChunked = isChunked;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.rangeLength = rangeLength;
		this.contentLength = contentLength;
		this.remoteFilename = remoteFilename;
		this.remoteUrl = remoteUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans travel as ints 1 and 0, and the reader treats only 1 as true.
		dest.writeInt(isRedirect ? 1 : 0);
		dest.writeInt(isChunked ? 1 : 0);
		dest.writeLong(rangeStart);
		dest.writeLong(rangeEnd);
		dest.writeLong(rangeLength);
		dest.writeLong(contentLength);
		dest.writeString(remoteFilename);
		dest.writeString(remoteUrl);
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later value.
	 */
	public DownloadStartInfo(Parcel in) {
		isRedirect = in.readInt() == 1;
		isChunked = in.readInt() == 1;
		rangeStart = in.readLong();
		rangeEnd = in.readLong();
		rangeLength = in.readLong();
		contentLength = in.readLong();
		remoteFilename = in.readString();
		remoteUrl = in.readString();
	}

	public static final Creator<DownloadStartInfo> CREATOR = new DownloadStartInfoCreator();
}
