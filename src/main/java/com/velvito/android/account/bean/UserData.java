package com.velvito.android.account.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * The logged-in (QQ) account profile. The counters start at -1 so that a reply which leaves a
 * key out does not overwrite a known value (see AccountApi.copyUserFields).
 */
public class UserData extends Bean {

    @SerializedName("uid")
    @Expose
    public long uid;

    @SerializedName("token")
    @Expose
    public String token;

    @SerializedName("openid")
    @Expose
    public String openId;

    @SerializedName("nickname")
    @Expose
    public String nickName;

    @SerializedName("gender")
    @Expose
    public String gender;

    @SerializedName("pic")
    @Expose
    public String pic;

    @SerializedName("age")
    @Expose
    public String age;

    @SerializedName("level")
    @Expose
    public int level;

    @SerializedName("exp")
    @Expose
    public long exp;

    @SerializedName("bonus")
    @Expose
    public long bonus = -1;

    @SerializedName("sign_day")
    @Expose
    public int signDay = -1;

    @SerializedName("sign_order")
    @Expose
    public int signOrder = -1;

    @SerializedName("current_level_exp")
    @Expose
    public long currentLevelExp = -1;

    @SerializedName("next_level")
    @Expose
    public int nextLevel = -1;

    @SerializedName("next_level_exp")
    @Expose
    public long nextLevelExp = -1;

    @SerializedName("sign_exp")
    @Expose
    public long signExp;

    @SerializedName("sign_bonus")
    @Expose
    public long signBonus;

    @SerializedName("vip")
    @Expose
    public int vip;

    public UserData() {
    }

    /**
     * True once the profile has come back from the account server (it carries a level).
     */
    public boolean isLoaded() {
        return level > 0;
    }

    /**
     * Exp still needed for the next level, or -1 when the levels are not known.
     */
    public long getExpToNextLevel() {
        if (nextLevelExp < 0) {
            return -1L;
        }
        return Math.max(0L, nextLevelExp - exp);
    }

    /**
     * Progress through the current level, 0 to 100.
     */
    public int getLevelProgress() {
        if (nextLevelExp < 0 || currentLevelExp < 0 || nextLevelExp <= currentLevelExp) {
            return 0;
        }
        long progress = (exp - currentLevelExp) * 100L / (nextLevelExp - currentLevelExp);
        return (int) Math.max(0L, Math.min(100L, progress));
    }

    public long getSignBonus() {
        return signBonus;
    }

    public long getSignExp() {
        return signExp;
    }

    public int getSignDays() {
        return signDay;
    }

    public String toJson() {
        return toJSONString();
    }

}
