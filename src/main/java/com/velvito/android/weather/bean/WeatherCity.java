/*
 * City record with an id, a name, pname and ppname, plus nameIndex choosing which of the three
 * getDisplayName returns. It is built from a Cursor's first four columns, from a Parcel, or by
 * Gson. Two instances are equal when their ids match.
 */
package com.velvito.android.weather.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

import app.download.WeatherCityCreator;

public class WeatherCity extends Bean implements Parcelable {

    @Expose
    @SerializedName("ni")
    private int nameIndex = 0;

    @Expose
    @SerializedName("cityid")
    private long id;

    @Expose
    @SerializedName("city")
    private String name;

    @Expose
    @SerializedName("pn")
    private String pname;

    @Expose
    @SerializedName("ppn")
    public String ppname;

    public WeatherCity(Parcel p, WeatherCityCreator creator) {
        this(p);
    }

    public WeatherCity(Cursor cursor) {
        this(cursor, null);
    }

    /**
     * nameIndex follows the first field equal to displayName: matching pname gives 2, so
     * getDisplayName returns pname. No match, or a null displayName, leaves 0.
     */
    public WeatherCity(Cursor cursor, String displayName) {
        this.id = cursor.getLong(0);
        this.name = cursor.getString(1);
        this.pname = cursor.getString(2);
        this.ppname = cursor.getString(3);
        if (displayName != null) {
            if (displayName.equals(name)) {
                nameIndex = 1;
            } else if (displayName.equals(pname)) {
                nameIndex = 2;
            } else if (displayName.equals(ppname)) {
                nameIndex = 3;
            }
        }
    }

    private WeatherCity(Parcel p) {
        id = p.readLong();
        name = p.readString();
        pname = p.readString();
        ppname = p.readString();
        // Read order matches writeToParcel: id, then the three names, then nameIndex.
        nameIndex = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(pname);
        dest.writeString(ppname);
        dest.writeInt(nameIndex);
    }

    public String getDisplayName() {
        String displayName = null;
        switch (nameIndex) {
            case 0:
            // 0 and any unknown index fall back to name, the same as 1.
            default:
                displayName = name;
                break;
            case 1:
                displayName = name;
                break;
            case 2:
                displayName = pname;
                break;
            case 3:
                displayName = ppname;
        }
        return displayName;
    }

    public boolean hasDisplayNameSameAsName() {
        String displayName = getDisplayName();
        // When the display name is null, the result is true only if name is null too.
        return displayName == null ? name == displayName : displayName.equals(name);
    }

    public long getId() {
        return id;
    }

    public static final Parcelable.Creator<WeatherCity> CREATOR = new WeatherCityCreator();

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two cities that differ in names or nameIndex are still equal.
        return o != null && o instanceof WeatherCity && ((WeatherCity) o).id == id;
    }

}
