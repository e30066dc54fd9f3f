/*
 * Gson-mapped search result that carries theme fields such as name, size, preview images and
 * download URL, author fields, and user fields such as age, level and gender. The only behavior is
 * toThemeData, which turns the result into an OnlineThemeData by serializing it to JSON and
 * parsing that JSON back as the other type.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class SearchBean extends Bean {

    @SerializedName("intime")
    @Expose
    private long intime;

    @SerializedName("nickname")
    @Expose
    private String nickName;

    @SerializedName("small_image")
    @Expose
    private String smallPreviewImageUrl;

    @SerializedName("download_url")
    @Expose
    private String downloadUrl;

    @SerializedName("author_pic")
    @Expose
    private String authorPic;

    @SerializedName("preview_rule_1")
    @Expose
    private String smallPreviewRule;

    @SerializedName("preview_rule_2")
    @Expose
    private String bigPreviewRule;

    /**
     * Kept as a string, unlike the numeric "type" below.
     */
    @SerializedName("search_type")
    @Expose
    private String searchType;

    @SerializedName("big_image")
    @Expose
    private String bigPreviewImageUrl;

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("download_num")
    @Expose
    private int downloadNumber;

    @SerializedName("author")
    @Expose
    private String authorName;

    @SerializedName("collect_num")
    @Expose
    private int collectNumber;

    @SerializedName("desc")
    @Expose
    private String desc;

    @SerializedName("author_id")
    @Expose
    private long authorId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("size")
    @Expose
    private long size;

    @SerializedName("preview")
    @Expose
    private String previewImageUrl;

    @SerializedName("praise_num")
    @Expose
    private int praiseNumber;

    /**
     * Starts at -1 and keeps that value when the JSON has no "uid" key, so -1 can be told apart
     * from a real id.
     */
    @SerializedName("uid")
    @Expose
    private long uid = -1;

    /**
     * An int flag rather than a boolean, defaulting to 0.
     */
    @SerializedName("is_praise")
    @Expose
    private int isPraise = 0;

    @SerializedName("age")
    @Expose
    private String age;

    @SerializedName("level")
    @Expose
    private int level;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("pic")
    @Expose
    private String pic;

    @SerializedName("exp")
    @Expose
    private long exp;


    /**
     * This field and the two below have no JSON annotations and start as false, null and 0;
     * nothing shown reads or writes them.
     */
    private boolean checked = false;

    private OnlineThemeAuthorInfo authorInfo = null;

    private int sortIndex = 0;

    /**
     * Round-trips through JSON, so the result is a new object and only the OnlineThemeData fields
     * whose JSON names match keys written by toJSON are filled.
     */
    public OnlineThemeData toThemeData() {
        return Bean.fromJSON(this.toJSON(), OnlineThemeData.class);
    }


}
