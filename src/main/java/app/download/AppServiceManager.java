package app.download;

import android.app.Service;

import com.velvito.android.configure.EnvironmentImpl;
import com.velvito.android.configure.RecAppDownloadManagerService;
import com.velvito.android.configure.SwitchImpl;
import com.velvito.android.configure.UmengParamsImpl;
import com.velvito.android.service.ServiceManager;
import com.velvito.android.weather.WeatherManagerService;

/**
 * The service manager of this app: registers the app's service parts under the tags their
 * clients ask for. execute tears them down.
 */
public class AppServiceManager extends ServiceManager implements Initializable {

    public AppServiceManager(Service service) {
        super(service);
        // The values part first: the other parts read it when attached.
        registerService(ConfigManager.VALUES_SERVICE, ConfigBinder.class);
        registerService("account_manager_service", AccountListenerRegistry.class);
        registerService("download_manager_service", DownloadService.class);
        registerService("rec_app_download_manager_service", RecAppDownloadManagerService.class);
        registerService("weather_manager_service", WeatherManagerService.class);
        registerService("root_service", RootServiceStub.class);
        registerService(ConfigManager.SWITCH_SERVICE, SwitchImpl.class);
        registerService(ConfigManager.UMENG_PARAMS_SERVICE, UmengParamsImpl.class);
        registerService(ConfigManager.ENVIRONMENT_SERVICE, EnvironmentImpl.class);
        init();
    }

    @Override
    public void execute() {
        destroy();
    }
}
