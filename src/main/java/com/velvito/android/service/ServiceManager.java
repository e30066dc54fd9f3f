/*
 * Binder-side registry that holds named ServiceHost objects built by reflection and hands their
 * binders to remote callers. getService runs three checks in order before lookup: the caller's UID
 * or signature must match the server's, then the overridable caller-permission hook, then every
 * permission registered for the tag. Any failed check throws SecurityException. registerService
 * builds a host through its no-argument constructor and merges the explicit permissions with the
 * class's @Aliases values. destroy releases and forgets every host.
 */
package com.velvito.android.service;

import android.app.Service;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import app.download.Aliases;
import app.download.IconLog;
import app.download.PageLifecycle;
import app.download.ReflectUtils;
import app.download.ServiceHost;
import app.download.ServiceManagerBridge;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager extends IServiceManager.Stub {

    private final Service service;

    /**
     * Exposed through getServiceContext; built with this manager and a null second argument.
     */
    private final PageLifecycle serviceContext = new ServiceManagerBridge(this, null);

    private final Map<String, ServiceHost> services;

    /**
     * Tag to required permissions. A tag has an entry only when it was registered with at least
     * one permission.
     */
    private final Map<String, String[]> servicePermissions;

    public ServiceManager(Service service) {
        this.services = new ConcurrentHashMap<String, ServiceHost>();
        this.servicePermissions = new ConcurrentHashMap<String, String[]>();
        this.service = service;
    }

    /**
     * Returns null for an unregistered tag, but only after the caller has passed the signature and
     * caller-permission checks.
     */
    @Override
    public final IBinder getService(final String tag) {
        final int serverUid = android.os.Process.myUid();
        final int callerUid = Binder.getCallingUid();
        checkSignature(serverUid, callerUid);
        checkCallerPermission(serverUid, callerUid);
        return getServiceBinder(tag, callerUid);
    }

    public final ServiceHost findService(final String tag) {
        return services.get(tag);
    }

    /**
     * Passing null makes checkPermission a no-op, so by default any signature-matched caller
     * passes this step.
     */
    protected void checkCallerPermission(int serverUid, int callerUid) {
        // default permission handle, override me
        checkPermission(null, callerUid);
    }

    /**
     * A null permission is skipped. A null result from the reflective checkUidPermission call
     * counts as PERMISSION_DENIED.
     */
    protected final void checkPermission(String permission, int uid) {
        IconLog.info("test_service", "permission: ", permission);
        if (permission != null) {
            IPackageManager pm = IPackageManager.Stub.asInterface(
                    android.os.ServiceManager.getService("package"));
            IconLog.info("test_service", "pm: ", pm);
            Integer state = (Integer) ReflectUtils.invoke(pm, "checkUidPermission",
                    String.class, permission,
                    int.class, uid);
            if (state == null) {
                state = PackageManager.PERMISSION_DENIED;
            }
            if (state != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission denied (maybe missing "
                        + permission + " permission)");
            }
        }
    }

    public final void registerService(String tag,
                                      Class<? extends ServiceHost> clazz,
                                      String... permissions) {
        ServiceHost host = null ;
        Constructor<? extends ServiceHost> constructor = null ;
        try {
            // The public no-argument constructor is tried first, then a declared non-public one
            // made accessible. If neither exists or construction fails, the tag is silently not
            // registered.
            constructor = clazz.getConstructor();
        } catch (Exception e) {
        }
        if (constructor == null) {
            try {
                Constructor<?> declared = clazz.getDeclaredConstructor();
                constructor = (Constructor<? extends ServiceHost>) declared ;
            } catch (Exception e) {
            }
        }
        if (constructor != null) {
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            try {
                host = constructor.newInstance();
            } catch (Exception e) {
            }
        }
        if (host != null) {
            host.attach(service, this);
            host.detach();
            // Example: permissions {"A"} and @Aliases values {"B","C"} merge to {"A","B","C"}.
            // Empty alias values leave the explicit permissions unchanged.
            final Aliases aliases = clazz.getAnnotation(Aliases.class);
            String[] aliasPermissions = null ;
            if (aliases != null) {
                aliasPermissions = aliases.values();
            }
            if (aliasPermissions != null) {
                if (aliasPermissions.length > 0 &&
                    permissions != null && permissions.length > 0) {
                    String[] merged = Arrays.copyOf(permissions, permissions.length + aliasPermissions.length);
                    System.arraycopy(aliasPermissions, 0, merged, permissions.length, aliasPermissions.length);
                    permissions = merged ;
                } else if (aliasPermissions.length > 0) {
                    permissions = aliasPermissions ;
                }
            }
            if (permissions != null && permissions.length > 0) {
                servicePermissions.put(tag, permissions);
            }
            // A later registration with the same tag replaces the host in this map.
            services.put(tag, host);
        }
    }

    public void init() {

    }

    public void destroy() {
        for (ServiceHost host : services.values()) {
            host.release();
        }
        services.clear();
    }

    public PageLifecycle getServiceContext() {
        return serviceContext;
    }

    /**
     * Every registered permission for the tag must be granted to callerUid; the first one denied
     * throws.
     */
    private IBinder getServiceBinder(String tag, int callerUid) {
        IBinder ret = null ;
        final ServiceHost host = services.get(tag);
        if (host != null) {
            String[] permissions = servicePermissions.get(tag);
            if (permissions != null && permissions.length > 0) {
                for (String perm : permissions) {
                    checkPermission(perm, callerUid);
                }
            }
            ret = host.asBinder();
        }
        return ret ;
    }

    private void checkSignature(int serverUid, int callerUid) {
        // A caller running under the server's own UID passes without a package manager lookup; any
        // other UID needs SIGNATURE_MATCH.
        boolean granted = callerUid == serverUid;
        if (!granted) {
            granted = service.getPackageManager()
                    .checkSignatures(serverUid, callerUid)
                    == PackageManager.SIGNATURE_MATCH;
        }
        if (!granted) {
            throw new SecurityException("Permission denied (signature not match)");
        }
    }

}
