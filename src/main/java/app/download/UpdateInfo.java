/*
 * Update record filled from JSON. Annotated fields map to the named keys, while remark and mode
 * carry no key annotation.
 */
package app.download;

/**
 * 自动更新数据模型
 */
public class UpdateInfo {

    public String remark;

    @JsonKey(name = "content")
    public String content;

    @JsonKey(name = "versionName")
    public String versionName;

    public int mode;


    /**
     * Declared as Integer rather than int, so it can stay null when the key is absent.
     */
    @JsonKey(name = "isForce")
    public Integer forceUpdate;

    @JsonKey(name = "downLoadUrl")
    public String downloadUrl;

    @JsonKey(name = "packageName")
    public String packageName;


}
