/*
 * Loads native ads and reports the outcome to one AdLoadCallback, held in a lazily created shared
 * instance. loadAd checks that the session is ready, otherwise calls onUnavailable at once; when
 * ready it stores the callback, creates a new NativeAD and starts loading. The ad listener methods
 * then report a non-empty list through onAdsLoaded, or an empty list, an error or no ad through
 * onLoadFailed, and clear the loading flag.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public class NativeAdLoader implements NativeAD.NativeAdListener {
    private NativeAD nativeAd;

    /**
     * Replaced on every loadAd, so results go to the most recent caller.
     */
    AdLoadCallback callback;

    public static NativeAdLoader instance;

    /**
     * True from the start of a load until a result, error or no-ad callback arrives.
     */
    public boolean loading = false;

    public static NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public void onADLoaded(List<NativeADDataRef> list) {
        // An empty list counts as a failure, so onAdsLoaded always receives at least one ad.
        if (list.size() > 0) {
            dispatchAds(list);
            Log.e("AD_DEMO", "Return");
        } else {
            callback.onLoadFailed();
            Log.e("AD_DEMO", "NOADReturn");
        }
        loading = false;
    }

    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
    }

    public void onADError(NativeADDataRef nativeADDataRef, int i) {
        callback.onLoadFailed();
        loading = false;
        Log.e("AD_DEMO", "onADError:" + i);
    }

    public void onNoAD(int i) {
        callback.onLoadFailed();
        loading = false;
        Log.e("AD_DEMO", "ONNoAD:" + i);
    }

    public void loadAd(Context context, int adsCount, AdLoadCallback callback) {
        if (SessionManager.getInstance().ready) {
            synchronized (this) {
                this.callback = callback;
                // A new NativeAD is made on each load, tied to the given context and this
                // listener.
                nativeAd = new NativeAD(context, "YOUR_APP_ID", "YOUR_PLACEMENT_ID", this);
                loading = true;
                nativeAd.loadAD(adsCount);
            }
        } else {
            callback.onUnavailable();
        }
    }

    public void dispatchAds(List<NativeADDataRef> list) {
        callback.onAdsLoaded(list);
    }


}
