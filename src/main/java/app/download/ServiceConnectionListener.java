/*
 * Connection callback for a ConfigureService that records whether the connection is alive and then
 * signals the service that startup is ready.
 */
package app.download;

import com.velvito.android.context.ConfigureService;

public class ServiceConnectionListener implements ConnectCallback {

    final ConfigureService service;

    public ServiceConnectionListener(ConfigureService service) {
        this.service = service;
    }

    @Override
    public void onConnected(boolean alive) {
        ConfigureService.setReady(service, alive);
        ConfigureService.onStartReady(service);
    }
}
