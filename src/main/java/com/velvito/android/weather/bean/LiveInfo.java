/*
 * Bean with six string indices and an update time, filled from the live JSON of a
 * WeatherJsonPayload. fromResponse returns null for a null payload; otherwise the keys l1 to l6
 * map, in order, to index1 to index6.
 */
package com.velvito.android.weather.bean;

import com.velvito.android.bean.Bean;

import app.download.WeatherJsonPayload;

import java.util.Date;

import org.json.JSONObject;

public class LiveInfo extends Bean {

    private String index1;
    private String index2;
    private String index3;
    private String index4;
    private String index5;
    private String index6;
    private Date updateTime;

    public void setIndex2(String index2) {
        this.index2 = index2;
    }
    public String getIndex5() {
        return index5;
    }
    public void setIndex5(String index5) {
        this.index5 = index5;
    }
    public void setIndex6(String index6) {
        this.index6 = index6;
    }
    public String getIndex1() {
        return index1;
    }
    public void setIndex1(String index1) {
        this.index1 = index1;
    }
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
    public void setIndex4(String index4) {
        this.index4 = index4;
    }
    public void setIndex3(String index3) {
        this.index3 = index3;
    }
    public static LiveInfo fromResponse(WeatherJsonPayload target) {

        LiveInfo liveInfo = null;
        if (target != null) {
            liveInfo = new LiveInfo();
            // updateTime is the moment of parsing, not a time read from the payload.
            liveInfo.setUpdateTime(new Date());

            JSONObject jsonObject = target.getLiveData();
            // isNull is true both for a missing key and for JSON null, so either case leaves the
            // field null; for {"l1":"good","l2":null} only index1 is set, to "good".
            if (!jsonObject.isNull("l1")) {
                Object o = jsonObject.opt("l1");
                // toString turns non-string values into text, so the number 25 becomes "25".
                liveInfo.setIndex1(o == null ? null : o.toString());
            }

            if (!jsonObject.isNull("l2")) {
                Object o = jsonObject.opt("l2");
                liveInfo.setIndex2(o == null ? null : o.toString());
            }

            if (!jsonObject.isNull("l3")) {
                Object o = jsonObject.opt("l3");
                liveInfo.setIndex3(o == null ? null : o.toString());
            }

            if (!jsonObject.isNull("l4")) {
                Object o = jsonObject.opt("l4");
                liveInfo.setIndex4(o == null ? null : o.toString());
            }

            if (!jsonObject.isNull("l5")) {
                Object o = jsonObject.opt("l5");
                liveInfo.setIndex5(o == null ? null : o.toString());
            }

            // Same pattern for l6; any other key in the live JSON is never read.
            if (!jsonObject.isNull("l6")) {
                Object o = jsonObject.opt("l6");
                liveInfo.setIndex6(o == null ? null : o.toString());
            }

        }

        return liveInfo;
    }

}
