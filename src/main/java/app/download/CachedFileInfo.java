/*
 * Holds a cached file together with its creation time and expiry time.
 */
package app.download;

import java.io.File;

public class CachedFileInfo {

	public long expireTime;
	public File file;
	public long createdTime;

	public CachedFileInfo() {
	}

	public CachedFileInfo(long expireTime, File file, long createdTime) {
		this.file = file;
		this.createdTime = createdTime;
		this.expireTime = expireTime;
	}

}
