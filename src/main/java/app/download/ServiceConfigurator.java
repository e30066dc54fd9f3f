package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Starts the services of the sibling apps listed in the table ({package, action} rows) that are
 * installed, so the suite shares one configure service.
 */
public class ServiceConfigurator {

    private final Context context;
    private final String[][] table;

    private ServiceConfigurator(Context context, String[][] table) {
        this.context = context;
        this.table = table;
    }

    public static ServiceConfigurator create(Context context, String[][] table) {
        return new ServiceConfigurator(context, table);
    }

    public void start() {
        PackageManager pm = context.getPackageManager();
        for (String[] row : table) {
            String pkg = row[0];
            String action = row[1];
            try {
                pm.getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            Intent intent = new Intent(action);
            intent.setPackage(pkg);
            try {
                context.startService(intent);
            } catch (Exception e) {
                IconLog.warn("configure", "can not start %s: %s", pkg, e);
            }
        }
    }
}
