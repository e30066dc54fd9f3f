package com.velvito.android.account.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * The anonymous device ("kuba") account: its id and the token that signs kuba requests.
 */
public class BaseUserData extends Bean {

    @SerializedName("kbid")
    @Expose
    public String kubaId;

    @SerializedName("token")
    @Expose
    public String kubaToken;

    public BaseUserData() {
    }

    public String toJson() {
        return toJSONString();
    }

}
