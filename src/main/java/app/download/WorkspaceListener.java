/*
 * Receives workspace selection, addition and removal events, which WorkspaceHandler delivers on
 * the main thread.
 */
package app.download;

import com.velvito.android.theme.bean.WorkspaceInfoBean;

public interface WorkspaceListener {
    public void onWorkspaceSelected(int position);
    public void onWorkspaceAdded(WorkspaceInfoBean bean);
    public void onWorkspaceRemoved(WorkspaceInfoBean bean);
}
