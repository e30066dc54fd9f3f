/*
 * Receives the result of one native ad request made for a page of fine themes. It appends that
 * page to the browser's fineThemes, with ads mixed in when ads arrived. Every outcome also
 * advances pageCount, refreshes the adapter, clears the fine paging flag and hides the wait bar,
 * so scrolling can request the next page again.
 */
package app.download;

import android.util.Log;

import com.velvito.android.theme.bean.OnlineThemeData;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

class NativeAdLoadCallback implements AdLoadCallback {
    final OnlineThemeBrowser owner;
    final List pendingThemes;
    NativeAdLoadCallback(OnlineThemeBrowser owner, List pendingThemes) {
        this.owner = owner;
        this.pendingThemes = pendingThemes;
    }

    @Override
    public void onAdsLoaded(List<NativeADDataRef> data) {
        // This is the same list object as pendingThemes, so ads are inserted into it in place and
        // the loop bound grows with each insert.
        List<OnlineThemeData> themeList = pendingThemes;
        for (int index = 0; index < themeList.size(); index++) {
            // Slots are counted in the growing list: when ads are available, 20 themes get ads at
            // 7, 14 and 21, ending with 23 entries.
            if ((index != 0) && (index % 7 == 0)) {
                for (int dataIndex = 0; dataIndex < data.size(); dataIndex++) {
                    NativeADDataRef item = data.get(dataIndex);
                    // Takes the first ad whose title has not been used yet. The last ad is used
                    // even if its title repeats, so each slot gets an ad whenever any arrived.
                    if (owner.isDuplicateAd(item) && dataIndex != data.size() - 1) {
                        continue;
                    }
                    owner.adCounter++;
                    OnlineThemeData ref = new OnlineThemeData();
                    ref.adUrl = item.getImgUrl();
                    ref.adItem = item;
                    ref.adName = item.getTitle();
                    ref.isad = true;
                    ref.setId(owner.adCounter);
                    owner.adRefs.add(item);
                    themeList.add(index, ref);
                    break;
                }
            }
        }
        
        owner.pageCount++;
        owner.fineThemes.addAll(themeList);
        owner.themeAdapter.notifyDataSetChanged();
        owner.setHasMore("fine", false);
        owner.hideWaitBar();
        Log.e("1111111111111111", "onNativeLoad");
    
    }

    @Override
    public void onLoadFailed() {
        // Without ads the page is appended unchanged.
        owner.pageCount++;
        owner.fineThemes.addAll(pendingThemes);
        owner.themeAdapter.notifyDataSetChanged();
        owner.setHasMore("fine", false);
        owner.hideWaitBar();
        Log.e("1111111111111111", "onNativeFail");
    }

    @Override
    public void onUnavailable() {
        owner.pageCount++;
        owner.fineThemes.addAll(pendingThemes);
        owner.themeAdapter.notifyDataSetChanged();
        owner.setHasMore("fine", false);
        owner.hideWaitBar();
        Log.e("1111111111111111", "onNoLoad");
    
    }
}
