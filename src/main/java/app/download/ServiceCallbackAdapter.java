/*
 * Adapts a connection result into calls on ConfigureWallpaperService. It first records whether the
 * connection succeeded, then calls onStartReady, which runs whether or not the connection
 * succeeded.
 */
package app.download;

import com.velvito.android.context.ConfigureWallpaperService;

public class ServiceCallbackAdapter implements ConnectCallback {

    final ConfigureWallpaperService service;

    public ServiceCallbackAdapter(ConfigureWallpaperService service) {
        this.service = service;
    }

    @Override
    public void onConnected(boolean success) {
        ConfigureWallpaperService.setReady(service, success);
        ConfigureWallpaperService.onStartReady(service);
    }
}
