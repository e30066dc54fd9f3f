/*
 * Holds one online theme entry as parsed by Gson, with author fields, counts, a download URL,
 * preview image parts and ad fields. Two praise states sit side by side. isPraise comes from the
 * JSON and is read through isPraised, while the local praised flag is set only by tryPraise, which
 * also bumps praiseNumber. Neither praise state updates the other. Missing small and big preview
 * URLs are built on first request from the preview base plus a rule suffix. Identity depends only
 * on id.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;
import com.qq.e.ads.nativ.NativeADDataRef;

public class OnlineThemeData extends Bean {
	@Expose
	@SerializedName("author_pic")
	private String authorPic;
	@Expose
	@SerializedName("author")
	private String authorName;
	@Expose
	@SerializedName("author_id")
	private long authorId;
	@Expose
	@SerializedName("download_num")
	private int downloadNumber;
	@Expose
	@SerializedName("praise_num")
	private int praiseNumber;
	@Expose
	@SerializedName("collect_num")
	private int collectNumber;
	@Expose
	@SerializedName("id")
	private long id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("desc")
	private String desc;
	@Expose
	@SerializedName("size")
	private long size;
	/**
	 * A nonzero value means praised according to isPraised. setPraised writes 1 or 0.
	 */
	@Expose
	@SerializedName("is_praise")
	private int isPraise = 0;
	@Expose
	@SerializedName("download_url")
	private String downloadUrl;
	@Expose
	@SerializedName("small_image")
	private String smallPreviewImageUrl;
	@Expose
	@SerializedName("big_image")
	private String bigPreviewImageUrl;
	/**
	 * Base part of both preview URLs. The two rule fields below are appended to it when a preview
	 * URL is missing.
	 */
	@Expose
	@SerializedName("preview")
	private String previewImageUrl;
	@Expose
	@SerializedName("preview_rule_1")
	private String smallPreviewRule;
	@Expose
	@SerializedName("preview_rule_2")
	private String bigPreviewRule;
	@Expose
	@SerializedName("intime")
	private long intime;
	@Expose
	@SerializedName("type")
	private int type;

	@Expose
	@SerializedName("isad")
	public boolean isad = false;
	@Expose
	@SerializedName("adName")
	public String adName;
	@Expose
	@SerializedName("adUrl")
	public String adUrl;
	@Expose
	@SerializedName("adItem")
	public NativeADDataRef adItem;

	/**
	 * Lazily created and reused. getAuthorInfo overwrites its fields on every call.
	 */
	private OnlineThemeAuthorInfo authorInfo = null;
	/**
	 * Runtime-only flag used by tryPraise. It is separate from isPraise.
	 */
	private boolean praised = false;
	private int rating = 0;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getPraiseNumber() {
		return praiseNumber;
	}

	/**
	 * Only the first call succeeds. For example, praiseNumber goes from 10 to 11 and the call
	 * returns true, while a second call returns false and leaves 11.
	 */
	public boolean tryPraise() {
		boolean success = true;
		if (!praised) {
			praised = true;
			this.praiseNumber++;
		} else {
			success = false;
		}
		return success;
	}

	public boolean isPraised() {
		return (isPraise != 0);
	}

	public void setPraised(boolean flag) {
		this.isPraise = (flag ? 1 : 0);
	}

	public long getSize() {
		return size;
	}

	/**
	 * When the JSON gives no small URL, the method concatenates the base and the small rule,
	 * treating null as "". The result is stored in the field, so it is computed once even if both
	 * parts are null, because "" is non-null. For example, "a" + "_s" gives "a_s".
	 */
	public synchronized String getSmallPreviewImageUrl() {
		if (smallPreviewImageUrl == null) {
			smallPreviewImageUrl = ((previewImageUrl == null ? "" : previewImageUrl))
					+ ((smallPreviewRule == null ? "" : smallPreviewRule));
		}
		return smallPreviewImageUrl;
	}

	/**
	 * Works the same way as the small variant but uses the big rule.
	 */
	public synchronized String getBigPreviewImageUrl() {
		if (bigPreviewImageUrl == null) {
			bigPreviewImageUrl = ((previewImageUrl == null ? "" : previewImageUrl))
					+ ((bigPreviewRule == null ? "" : bigPreviewRule));
		}
		return bigPreviewImageUrl;
	}

	@Override
	public boolean equals(Object other) {
		return (other == this) ||
				(other != null && other instanceof OnlineThemeData && id == ((OnlineThemeData) other).id);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR-ing its high and low halves. For example, id 5
		// gives 5 and id 4294967296 (2^32) gives 1.
		return (int) (id ^ (id >>> 32));
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * Returns the same object each time with the current author id, name and picture copied in. A
	 * reference kept from an earlier call changes along with it.
	 */
	public synchronized OnlineThemeAuthorInfo getAuthorInfo() {
		if (authorInfo == null) {
			authorInfo = new OnlineThemeAuthorInfo();
		}
		authorInfo.id = this.authorId;
		authorInfo.name = this.authorName;
		authorInfo.pic = this.authorPic;
		return authorInfo;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public void setAuthorPic(String authorPic) {
		this.authorPic = authorPic;
	}
}
