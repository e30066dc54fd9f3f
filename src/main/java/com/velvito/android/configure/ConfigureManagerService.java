package com.velvito.android.configure;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.velvito.android.service.IServiceManager;

import app.download.AccountServiceRegistrar;
import app.download.AppServiceManager;
import app.download.Initializable;
import app.download.RecommendDownloadManager;
import app.download.ServiceConfigurator;
import app.download.ServiceHost;
import app.download.UmengAnalytics;

/**
 * 简单地管理一些基本服务的生命周期服务
 *
 */
public class ConfigureManagerService extends Service {

    private final static String[] [] serviceTable = {
        //@formatter:off
        {"com.velvito.android.lockscreen","com.velvito.android.lockscreen.LOCK_SERVICE"},
        {"com.velvito.android.lockscreen_play","com.velvito.android.lockscreen_play.LOCK_SERVICE"},
        {"com.velvito.android.onekeylock","com.velvito.android.onekeylock.SERVICE_MANAGER"},
        {"com.velvito.android.album","com.velvito.android.album.SERVICE_MANAGER"},
        //@formatter:on
    };
    // 服务配置.
    private ServiceConfigurator configurator;
    // 管理服务.
    private IServiceManager.Stub serviceManager;

    @Override
    public IBinder onBind( Intent intent ) {
        // 创建服务
        serviceManager = new AppServiceManager(this);
        // 注册账目服务
        ServiceHost accountService = ((AppServiceManager) serviceManager).findService("account_manager_service");
        new AccountServiceRegistrar(getApplication()).register(accountService.asBinder());
        // 返回管理服务
        return serviceManager;
    }

    @Override
    public void onCreate() {
        startForegroundCompat(1879048193);
        UmengAnalytics.onPageStart("ConfigureManagerService");
        configurator = ServiceConfigurator.create(getApplication(), serviceTable);
        configurator.start();
        
        RecommendDownloadManager.getInstance(getApplication());
        super.onCreate();
    }

    @Override
    public int onStartCommand( Intent intent , int flags , int startId ) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UmengAnalytics.onPageEnd("ConfigureManagerService");
        if (serviceManager != null) {
            ((Initializable) serviceManager).execute();
        }
        stopForegroundCompat();
        // 被销毁后重新启动自身
        startService(new Intent(this, ConfigureManagerService.class));
    }

    private void startForegroundCompat( int id )
    {
        if (Build.VERSION.SDK_INT < 18)
        {
            try
            {
                startForeground(id, new Notification());
            }
            catch (Throwable e)
            {

            }
        }
    }

    private void stopForegroundCompat()
    {
        if (Build.VERSION.SDK_INT < 18)
        {
            try
            {
                stopForeground(true);
            }
            catch (Throwable e)
            {

            }
        }
    }

}
