/*
 * Icon package entry with a directory path, zip path, type and name under short Gson keys;
 * exchange and same are public flags, while name has only a setter.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class IconEntry extends Bean {
	
	@Expose
	@SerializedName("dp")
	private String dirPath;
	
	@Expose
	@SerializedName("zp")
    private String zipPath;

	@Expose
	@SerializedName("t")
	private int type;
	
	@Expose
	@SerializedName("n")
	private String name;

    /**
     * Defaults to false, so JSON lacking "ex" leaves it off; same behaves the same way for "sm".
     */
    @Expose
    @SerializedName("ex")
    public boolean exchange = false;

    @Expose
    @SerializedName("sm")
    public boolean same = false;

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}
}
