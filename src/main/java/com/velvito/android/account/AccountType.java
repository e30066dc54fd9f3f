package com.velvito.android.account;

/**
 * Account kind reported by the old account service. It crosses the binder as its ordinal.
 */
public enum AccountType {

    UNKNOWN,
    NOT_LOGIN,
    LOADING,
    LOGIN;

    public static AccountType fromValue(int value) {
        AccountType[] types = values();
        return value >= 0 && value < types.length ? types[value] : UNKNOWN;
    }

}
