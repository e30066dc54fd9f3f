package app.download;

import android.app.Service;
import android.content.Context;

import com.velvito.android.configure.IRoot$Stub;
import com.velvito.android.configure.IRootCallback;
import com.velvito.android.service.ServiceManager;

class RootServiceStub extends IRoot$Stub implements ServiceHost {
    private Context context;
    boolean started = false;
    private RootChecker session;

    RootServiceStub() {
    }

    @Override
    public boolean runAsRoot(String command) {
        IconLog.info("root_server", "cmd: " + command);
        try {
            RootChecker session = this.session;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean isRooted() {
        return isSessionReady(this.session);
    }

    @Override
    public boolean requestRoot(IRootCallback iRootCallback) {
        if (this.started) {
            return false;
        }
        this.started = true;
        this.session = RootChecker.create(true, new RootResultCallback(this, iRootCallback));
        return true;
    }

    @Override
    public boolean checkRootAccess() {
        return this.started;
    }

    private boolean isSessionReady(RootChecker rootChecker) {
        return (this.started || rootChecker == null || !rootChecker.isShellAlive()) ? false : rootChecker.isRooted();
    }

    @Override
    public void attach(Service service, ServiceManager serviceManager) {
        this.context = service;
    }

    @Override
    public void detach() {
    }

    @Override
    public void release() {
    }
}
