package com.velvito.android.view;

public final class BuildConfig {
}
