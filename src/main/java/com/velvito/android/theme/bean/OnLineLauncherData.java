package com.velvito.android.theme.bean;

import unnamed.Serialized;
import unnamed.SerializedKey;
import unnamed.BaseBean;

/**
 * Online launcher theme item. Two items are equal when their id matches.
 */
public class OnLineLauncherData extends BaseBean {

    @Serialized
    @SerializedKey(key = "id")
    public long id;

    @Serialized
    @SerializedKey(key = "name")
    private String name;

    @Serialized
    @SerializedKey(key = "author")
    private String author;

    @Serialized
    @SerializedKey(key = "desc")
    private String desc;

    @Serialized
    @SerializedKey(key = "download_url")
    public String downloadUrl;

    @Serialized
    @SerializedKey(key = "type")
    private int type;

    @Serialized
    @SerializedKey(key = "small_image")
    private String smallPreviewImageUrl;

    @Serialized
    @SerializedKey(key = "big_image")
    private String bigPreviewImageUrl;

    @Serialized
    @SerializedKey(key = "size")
    public long size;

    @Serialized
    @SerializedKey(key = "praise_num")
    private int praiseNumber;

    @Serialized
    @SerializedKey(key = "is_praise")
    private int isPraise = 0;

    @Serialized
    @SerializedKey(key = "download_num")
    private int downloadNumber;

    @Serialized
    @SerializedKey(key = "collect_num")
    private int collectNumber;

    @Serialized
    @SerializedKey(key = "intime")
    private long intime;

    @Serialized
    @SerializedKey(key = "preview")
    private String previewImageUrl;

    @Serialized
    @SerializedKey(key = "preview_rule_1")
    private String smallPreviewRule;

    @Serialized
    @SerializedKey(key = "preview_rule_2")
    private String bigPreviewRule;

    private boolean initialized = false;
    private int loadState = 0;

    /**
     * Synchronized so concurrent callers cannot both build the value while it is still null.
     */
    public final synchronized String getBigPreviewImageUrl() {
        // Built once, the first time it is needed, by joining previewImageUrl and bigPreviewRule.
        // A null part counts as nothing. Once the result is cached, later changes to either field
        // no longer show up.
        if (null == bigPreviewImageUrl) {
            bigPreviewImageUrl = (previewImageUrl == null ? ""
                    : previewImageUrl)
                    + (bigPreviewRule == null ? "" : bigPreviewRule);
        }
        return bigPreviewImageUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared. Name, counts and URLs play no part in equality.
        return o == this
                || (o != null && o instanceof OnLineLauncherData && id == (((OnLineLauncherData) o).id));
    }
}
