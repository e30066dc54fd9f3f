/*
 * Describes one download by url, checksums, size and file name. Gson names each field for JSON,
 * and a Parcelable form passes the request between components. Identity is the url alone: equals
 * and hashCode ignore every other field.
 */
package com.velvito.android.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

import app.download.DownloadRequestBuilder;
import app.download.DownloadRequestCreator;

public class DownloadRequest extends Bean implements Parcelable {

	@Expose
	@SerializedName("url")
	private String url;

	@Expose
	@SerializedName("md5")
	private String md5;

	@Expose
	@SerializedName("sha1")
	private String sha1;

	/**
	 * Stays -1 unless the parcel or builder constructor sets it.
	 */
	@Expose
	@SerializedName("size")
	private long size = -1;

	@Expose
	@SerializedName("fn")
	private String filename = null;

	public String getFilename() {
		return filename;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public long getSize() {
		return size;
	}

	public DownloadRequest() {
	}

	/**
	 * Reads in the same order writeToParcel writes. filename isn't in the parcel, so it comes back
	 * null.
	 */
	public DownloadRequest(Parcel in) {
		url = in.readString();
		md5 = in.readString();
		sha1 = in.readString();
		size = in.readLong();
	}

	public DownloadRequest(DownloadRequestBuilder builder) {
		this.url = DownloadRequestBuilder.getUrl(builder);
		this.md5 = DownloadRequestBuilder.getSavePath(builder);
		this.sha1 = DownloadRequestBuilder.getFileName(builder);
		this.size = DownloadRequestBuilder.getFileSize(builder);
		this.filename = DownloadRequestBuilder.getTitle(builder);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(md5);
		dest.writeString(sha1);
		dest.writeLong(size);
	}

	public static final Creator<DownloadRequest> CREATOR = new DownloadRequestCreator();

	@Override
	public int hashCode() {
		// Matches equals, which compares only url, so requests with equal urls hash alike.
		return url == null ? 0 : url.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		DownloadRequest that = (DownloadRequest) o;
		// A null url equals only another request whose url is also null.
		if (this.url == null) {
			return this.url == that.url;
		}
		return this.url.equals(that.url);
	}
}
