// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateListener), which no registry serves.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
