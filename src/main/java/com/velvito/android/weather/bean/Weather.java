/*
 * Current-weather bean that Gson reads through its @SerializedName keys and that travels between
 * Android components as a Parcelable whose CREATOR is a WeatherCreator.
 */
package com.velvito.android.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

import app.download.WeatherCreator;

public class Weather extends Bean implements Parcelable {

    @Expose
    @SerializedName("ct")
    public WeatherCity city;

    @Expose
    @SerializedName("temp")
    public String temp;

    @Expose
    @SerializedName("WD")
    public String windDirection;

    @Expose
    @SerializedName("WS")
    public String windSpeed;

    @Expose
    @SerializedName("time")
    public String updateTime;

    @Expose
    @SerializedName("SD")
    public String relativeHumidity;

    @Expose
    @SerializedName("ph")
    public Phenomenon phenomenon;

    public Weather() {
    }

    /**
     * Public so WeatherCreator, which is outside this package, can rebuild an instance; the
     * creator argument only selects this overload and is unused.
     */
    public Weather(Parcel p, WeatherCreator creator) {
        this(p);
    }

    private Weather(Parcel p) {
        // Reads must follow writeToParcel's order exactly, and nested parcelables need their own
        // class's loader to be instantiated.
        city = p.readParcelable(WeatherCity.class.getClassLoader());
        temp = p.readString();
        windDirection = p.readString();
        windSpeed = p.readString();
        updateTime = p.readString();
        relativeHumidity = p.readString();
        phenomenon = p.readParcelable(Phenomenon.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them, so changing only one
        // side misaligns every later field.
        dest.writeParcelable(city, flags);
        dest.writeString(temp);
        dest.writeString(windDirection);
        dest.writeString(windSpeed);
        dest.writeString(updateTime);
        dest.writeString(relativeHumidity);
        dest.writeParcelable(phenomenon, flags);
    }


    public static final Parcelable.Creator<Weather> CREATOR = new WeatherCreator();
}
