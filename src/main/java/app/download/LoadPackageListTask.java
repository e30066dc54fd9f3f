/*
 * Runs as a task that collects the launcher activities and turns each one into an
 * IconEntryInfoBean with its label loaded. The list is sent as the object of a message with the
 * code that AppPickerDialog.handleMessage expects. When the query returns null an empty list is
 * still sent, so the dialog can still hide its loading view.
 */
package app.download;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.ArrayList;
import java.util.List;

class LoadPackageListTask extends Task {
	private final Application application;
	private final MessageDispatcher messageHandle;

	public LoadPackageListTask(Application application,
			MessageDispatcher handler) {
		super("SelectBlackListDialog.PackageListTask");
		this.application = application;
		this.messageHandle = handler.copy();
	}

	@Override
	public void run() {
		PackageManager pm = application.getPackageManager();
		List<ActivityInfo> list = LauncherUtils.queryLauncherActivities(pm);

		List<IconEntryInfoBean> items = new ArrayList<IconEntryInfoBean>();
		if (list != null) {
			for (ActivityInfo info : list) {
				// Null entries and entries missing a name or a package are skipped.
				if (info == null || info.name == null || info.packageName == null)
					continue;
				IconEntryInfoBean bean = new IconEntryInfoBean(info);
				bean.loadLabel(pm);
				items.add(bean);
			}
			list.clear();
		}
		Message message = messageHandle
				.obtainMessageWhat(1879113928);
		// If the dispatcher gives no message, the result is dropped and nothing is sent.
		if (message != null) {
			message.obj = items;
			message.sendToTarget();
		}
	}
}
