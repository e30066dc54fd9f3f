/*
 * Describes one online launcher theme read from JSON: its id, texts, download URL, size, counts
 * and preview image URLs. Identity rests on id alone. The big preview URL is either supplied
 * directly or built on demand from the common preview URL and a rule suffix.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class OnLineLauncherData extends Bean {

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("author")
    private String author;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("download_url")
    public String downloadUrl;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("small_image")
    private String smallPreviewImageUrl;

    @Expose
    @SerializedName("big_image")
    private String bigPreviewImageUrl;

    @Expose
    @SerializedName("size")
    public long size;

    @Expose
    @SerializedName("praise_num")
    private int praiseNumber;

    @Expose
    @SerializedName("is_praise")
    private int isPraise = 0;

    @Expose
    @SerializedName("download_num")
    private int downloadNumber;

    @Expose
    @SerializedName("collect_num")
    private int collectNumber;

    @Expose
    @SerializedName("intime")
    private long intime;

    @Expose
    @SerializedName("preview")
    private String previewImageUrl;

    @Expose
    @SerializedName("preview_rule_1")
    private String smallPreviewRule;

    @Expose
    @SerializedName("preview_rule_2")
    private String bigPreviewRule;

    private boolean initialized = false;
    private int loadState = 0;

    /**
     * Built once and then cached: while the field is null it becomes previewImageUrl +
     * bigPreviewRule with each null read as "", so "img" and "_big" give "img_big". If both are
     * null, "" is cached and returned from then on. synchronized keeps two threads from building
     * it at the same time.
     */
    public final synchronized String getBigPreviewImageUrl() {
        if (null == bigPreviewImageUrl) {
            bigPreviewImageUrl = (previewImageUrl == null ? ""
                    : previewImageUrl)
                    + (bigPreviewRule == null ? "" : bigPreviewRule);
        }
        return bigPreviewImageUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another OnLineLauncherData with the same id; names, counts and URLs are
        // ignored.
        return o == this
                || (o != null && o instanceof OnLineLauncherData && id == (((OnLineLauncherData) o).id));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does: id 2^32 + 5 gives (2^32 +
        // 5) ^ 1 = 2^32 + 4, which casts to 4.
        return (int) (id ^ (id >>> 32));
    }
}
