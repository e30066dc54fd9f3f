package com.velvito.android.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

import app.download.PhenomenonCreator;

/**
 * A weather phenomenon: its weather code, the icon group it is drawn with (0..4) and its name.
 */
public class Phenomenon extends Bean implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("icon")
    private int iconId;

    @Expose
    @SerializedName("name")
    private String name;

    public Phenomenon(int id, int iconId, String name) {
        this.id = id;
        this.iconId = iconId;
        this.name = name;
    }

    public Phenomenon(Parcel p, PhenomenonCreator creator) {
        this(p.readInt(), p.readInt(), p.readString());
    }

    public int getId() {
        return id;
    }

    /**
     * The icon group, as getIconCode takes it.
     */
    public int getCode() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(iconId);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Phenomenon> CREATOR = new PhenomenonCreator();
}
