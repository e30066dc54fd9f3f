/*
 * Collects the device's launcher activities as IconEntryInfoBean entries with loaded labels and
 * sends the list to the sink under one message code. Activities with a null name or package name
 * are skipped. A null query result still sends an empty list.
 */
package app.download;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PackageListTask extends CallbackTask {

    private final Application application;

    public PackageListTask(Application app, MessageDispatcher sink){
        super(sink, "SelectBlackListDialog.PackageListTask");
        this.application = app;
    }
    @Override
    public void run() {
        PackageManager pm = application.getPackageManager();

        List<ActivityInfo> appInfoList = LauncherUtils.queryLauncherActivities(pm);
        List<IconEntryInfoBean> entries = new ArrayList<IconEntryInfoBean>();

        if(appInfoList!=null){
            for(ActivityInfo appInfo :appInfoList){
                if(appInfo!=null && appInfo.name!=null && appInfo.packageName !=null ){
                    IconEntryInfoBean app = new IconEntryInfoBean(appInfo);
                    app.loadLabel(pm);
                    entries.add(app);
                }
            }
            // The queried list is emptied once converted; only entries reaches the receiver.
            appInfoList.clear();
        }

        Message msg = getSink().obtainMessageWhat(1879113928);
        if(msg!=null){
            msg.obj = entries;
            msg.sendToTarget();
        }
    }
}
