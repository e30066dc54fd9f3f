/*
 * Models one launcher icon entry that is both Gson-mapped and a database row. Each field's
 * @ColumnMeta gives its column name and position for the DataBaseBean cursor loading. Unannotated
 * fields hold runtime-only state: the Checkable flag, a sort key and cached ActivityInfo and
 * ComponentName lookups. resolveActivity asks PackageManager for the matching launcher activity
 * and caches it, and loadLabel builds on that. Equality and hashing depend only on id. Ordering
 * looks only at the first character of the sort key. The label glow is stored as an encoded string
 * and converted to and from a ShadowLayer on demand.
 */
package com.velvito.android.theme.bean;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.widget.Checkable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.DataBaseBean;
import com.velvito.android.bean.ShadowLayer;

import app.download.Base64Utils;
import app.download.ColumnMeta;
import app.download.FieldFlag;

import java.util.List;

public class IconEntryInfoBean extends DataBaseBean implements Checkable, Comparable {
    @FieldFlag
    @Expose
    @SerializedName("id")
    @ColumnMeta(name = BaseColumns._ID, index = 0)
    public long id = -1;
    @Expose
    @SerializedName("wid")
    @ColumnMeta(name = "workspace_id", index = 1)
    public long workspaceId = -1;
    @Expose
    @SerializedName("n")
    @ColumnMeta(name = "name", index = 2)
    public String name;
    @Expose
    @SerializedName("pn")
    @ColumnMeta(name = "package_name", index = 3)
    public String packageName;
    @Expose
    @SerializedName("lb")
    @ColumnMeta(name = "label", index = 4)
    public String label;
    @Expose
    @SerializedName("lbn")
    @ColumnMeta(name = "label_native", index = 5)
    public String labelNative;
    @Expose
    @SerializedName("showlb")
    @ColumnMeta(name = "show_lable", index = 6)
    public boolean showlb;
    @Expose
    @SerializedName("rank")
    @ColumnMeta(name = "rank", index = 7)
    public int rank = 0;
    @Expose
    @SerializedName("ip")
    @ColumnMeta(name = "icon_path", index = 8)
    public String iconpath;
    /**
     * Both position fields default to 0.5.
     */
    @Expose
    @SerializedName("px")
    @ColumnMeta(name = "p_x", index = 10)
    public double positionX = 0.5;
    @Expose
    @SerializedName("py")
    @ColumnMeta(name = "p_y", index = 11)
    public double positionY = 0.5;
    @Expose
    @SerializedName("is")
    @ColumnMeta(name = "icon_size", index = 12)
    public float iconSize = 0.5f;
    @Expose
    @SerializedName("ls")
    @ColumnMeta(name = "label_size", index = 13)
    public float labelSize = 0.5f;
    @Expose
    @SerializedName("lfu")
    @ColumnMeta(name = "label_font_uri", index = 14)
    public String labelFontUri;
    @Expose
    @SerializedName("lc")
    @ColumnMeta(name = "label_color", index = 15)
    public int labelColor = 0xffffffff;
    @Expose
    @SerializedName("lfr")
    @ColumnMeta(name = "label_fluorescence_raw", index = 16)
    public String labelFluorescenceRaw = null;
    @Expose
    @SerializedName("folderId")
    @ColumnMeta(name = "folder_id", index = 17)
    public long folderId = 0;
    @Expose
    @SerializedName("folderColumn")
    @ColumnMeta(name = "folder_column", index = 18)
    public int folderColumn = 3;
    @Expose
    @SerializedName("type")
    @ColumnMeta(name = "folder_type", index = 19)
    public int type = 0;

    private boolean checked = false;
    /**
     * Filled on the first hashCode call and never refreshed, so the hash keeps the id value from
     * that moment.
     */
    private String idString = null;
    /**
     * Only its first character matters to compareSortKeys.
     */
    private String sortKey = "";
    private ActivityInfo activityInfo;
    private ComponentName component;

    /**
     * Uses the raw Comparable type, so passing any other class fails on the cast with
     * ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareSortKeys((IconEntryInfoBean) obj);
    }

    public IconEntryInfoBean() {

    }

    /**
     * Copies the class name and package from the activity. The label stays null until loadLabel
     * runs.
     */
    public IconEntryInfoBean(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        this.name = activityInfo.name;
        this.packageName = activityInfo.packageName;
    }

    /**
     * Cursor loading leaves activityInfo null, so loadLabel and resolveActivity must query
     * PackageManager before a label can come from it.
     */
    public IconEntryInfoBean(Cursor cursor) {
        loadFromCursor(cursor);
    }

    /**
     * A label that is already set is returned as is. Otherwise the method uses the cached activity
     * or resolves one first, then stores the trimmed label. If resolution fails it returns null,
     * and the lookup is retried on the next call.
     */
    public String loadLabel(PackageManager manager) {
        if (label == null && (activityInfo != null || resolveActivity(manager))) {
            CharSequence charSequence = activityInfo.loadLabel(manager);
            if (charSequence != null) {
                label = charSequence.toString().trim();
            }
        }
        return label;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Built once from packageName and name, then reused. Later changes to those two fields do not
     * update it.
     */
    public ComponentName getComponentName() {
        ComponentName componentName = component;
        if (componentName == null) {
            component = new ComponentName(getPackageName(), getName());
            componentName = component;
        }
        return componentName;
    }

    /**
     * Queries only while nothing is cached. With no class name the search covers the whole
     * package's launcher activities. Otherwise it targets that exact class. Only the first match
     * is kept.
     */
    public boolean resolveActivity(PackageManager manager) {
        if (activityInfo == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if (name == null) {
                intent.setPackage(packageName);
            } else {
                intent.setClassName(packageName, name);
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
            ResolveInfo resolveInfo;
            // The chain rejects an empty or null list, a null first entry, and a first entry with
            // no activity info or package. In any of these cases activityInfo stays null.
            if (list != null && list.size() > 0 && (resolveInfo = list.get(0)) != null &&
                    resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null) {
                activityInfo = resolveInfo.activityInfo;
            }
        }
        return activityInfo != null;
    }

    /**
     * Returns null when no raw value is stored or the decode step yields null. Otherwise it parses
     * the decoded text as ShadowLayer JSON.
     */
    public ShadowLayer getShadowLayer() {
        ShadowLayer shadowLayer = null;
        if (labelFluorescenceRaw != null) {
            String str = Base64Utils.decodeUrlSafeBytes(labelFluorescenceRaw);
            if (str != null) {
                shadowLayer = Bean.fromJSON(str, ShadowLayer.class);
            }
        }
        return shadowLayer;
    }

    /**
     * Passing null clears the stored value, so getShadowLayer returns null afterwards.
     */
    public void setShadowLayer(ShadowLayer shadowLayer) {
        if (shadowLayer == null) {
            labelFluorescenceRaw = null;
        } else {
            labelFluorescenceRaw = Base64Utils.decodeUrlSafeText(shadowLayer.toJSONString());
        }
    }

    /**
     * Joins the package and class with a slash. For example, "com.example.app" and
     * "com.example.app.Main" give "com.example.app/com.example.app.Main", and a null part shows up
     * as "null".
     */
    public String getKey() {
        return getPackageName() + "/" + getName();
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getIconPath() {
        return iconpath;
    }

    public double getPositionY() {
        return positionY;
    }

    public void setIconPath(String iconpath) {
        this.iconpath = iconpath;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }


    /**
     * Synchronized so the lazy idString setup runs once. It hashes the decimal text of id. For id
     * 42 that is "42".hashCode() = 52*31 + 50 = 1662.
     */
    @Override
    public synchronized int hashCode() {
        if (idString == null) {
            idString = String.valueOf(this.id);
        }
        return idString.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode, since both use only id, as long as id is not changed after the first
        // hash.
        return o != null && o instanceof IconEntryInfoBean && id == ((IconEntryInfoBean) o).id;
    }

    /**
     * Compares only the first characters. A null or empty key counts as 0 and sorts before any
     * character. For example, "b" against "A" gives 98 > 65, so the result is 1, while "Apple"
     * against "Avocado" gives 0.
     */
    public int compareSortKeys(IconEntryInfoBean other) {
        int i = 0;
        int thisKey = getSortKey() != null && getSortKey().length() > 0 ? getSortKey().charAt(0) : 0;
        int otherKey = other.getSortKey() != null && other.getSortKey().length() > 0 ? other.getSortKey().charAt(0) : 0;
        if (thisKey > otherKey) {
            i = 1;
        } else if (thisKey != otherKey) {
            i = -1;
        }
        return i;
    }
}
