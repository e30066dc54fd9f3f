/*
 * Saved state of a download task: offset and length, the temporary and final names, and the
 * request and last start info, stored under short JSON keys.
 */
package com.velvito.android.download.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class DownloadTaskInfo extends Bean {

	@Expose
	@SerializedName("o")
	public long offset;

	@Expose
	@SerializedName("len")
	public long length;

	@Expose
	@SerializedName("tn")
	public String tmpname;

	@Expose
	@SerializedName("fn")
	public String formalname;

	@Expose
	@SerializedName("req")
	public DownloadRequest request;

	@Expose
	@SerializedName("lsi")
	public DownloadStartInfo lastStartInfo;

	/**
	 * Copies references, so request and lastStartInfo end up shared with the source object.
	 */
	public void copyFrom(DownloadTaskInfo info) {
		this.offset = info.offset;
		this.length = info.length;
		this.tmpname = info.tmpname;
		this.request = info.request;
		this.formalname = info.formalname;
		this.lastStartInfo = info.lastStartInfo;
	}
}
