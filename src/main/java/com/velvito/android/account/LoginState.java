package com.velvito.android.account;

/**
 * Login state of the account. It crosses the binder as its ordinal.
 */
public enum LoginState {

    UNKNOWN,
    NOT_LOGIN,
    LOADING,
    LOGIN;

    public static LoginState fromValue(int value) {
        LoginState[] states = values();
        return value >= 0 && value < states.length ? states[value] : UNKNOWN;
    }

}
