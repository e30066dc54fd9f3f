package app.download;

import android.app.Service;

import com.velvito.android.service.ServiceManager;

/**
 * The service manager of this app: registers the app's service parts under the tags their
 * clients ask for. execute tears them down.
 */
public class AppServiceManager extends ServiceManager implements Initializable {

    public AppServiceManager(Service service) {
        super(service);
        // The values part first: the other parts read it when attached.
        registerService(ConfigManager.VALUES_SERVICE, ConfigBinder.class);
        init();
    }

    @Override
    public void execute() {
        destroy();
    }
}
