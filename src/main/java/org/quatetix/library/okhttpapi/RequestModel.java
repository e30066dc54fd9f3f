/*
 * Holds one request's settings in public fields; most carry defaults, such as a bitmap upload type
 * and a json response format.
 */
package org.quatetix.library.okhttpapi;

import app.download.FieldKey;

import java.io.File;
import java.util.List;

public class RequestModel {

	@FieldKey(value = "action")
	public Integer actionCode;

	public UploadType uploadType = UploadType.BITMAP;

	public String mediaType = "file";

	public static enum UploadType {
		FILE, BITMAP
	}

	public List<File> files;

	public String responseFormat = "json";

	public boolean enabled = true;

	public short protocolVersion;

	public byte flags;

	/**
	 * Only version and flags are set here; actionCode and files stay null until assigned.
	 */
	public RequestModel(short protocolVersion, byte flags) {
		this.protocolVersion = protocolVersion;
		this.flags = flags;
	}
}
