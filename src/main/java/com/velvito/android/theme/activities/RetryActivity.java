/*
 * Restarts a recommended app download without showing UI. It reads the "velvito_app" JSON extra
 * and the "velvito_rec_type" extra (default 1), and starts the download only if parsing produced
 * an app. It finishes right away in every case.
 */
package com.velvito.android.theme.activities;

import android.os.Bundle;

import com.velvito.android.context.BaseActivity;
import com.velvito.android.theme.bean.RecommendApp;

import app.download.RecommendDownloadManager;

/**
 * 重新发起推荐应用的下载
 */
public class RetryActivity extends BaseActivity {

    @Override
    protected void onInit(Bundle savedInstanceState) {
    }

    @Override
    protected boolean needsConfigure() {
        return false;
    }

    @Override
    protected void onActivityReady() {
        RecommendApp app = RecommendApp.fromJsonString(getIntent().getStringExtra("velvito_app"));
        int type = getIntent().getIntExtra("velvito_rec_type", 1);
        if (app != null) {
            RecommendDownloadManager.getInstance(getApplication()).startDownload(app, type);
        }
        finish();
    }
}
