/*
 * Page-lifecycle adapter around a ServiceManager: onEnter calls init and onAttach calls destroy.
 * The public constructor ignores its EmptyMarker2 argument and delegates to the private one.
 */
package app.download;

import com.velvito.android.service.ServiceManager;

public class ServiceManagerBridge extends GuardedPage {
    final ServiceManager serviceManager;

    private ServiceManagerBridge(ServiceManager manager) {
        super();
        serviceManager = manager;
    }

    public ServiceManagerBridge(ServiceManager owner, EmptyMarker2 marker) {
        this(owner);
    }

    @Override
    protected void onEnter() {
        serviceManager.init();
    }

    @Override
    protected void onAttach() {
        serviceManager.destroy();
    }
}
