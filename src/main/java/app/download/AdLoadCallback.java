/*
 * Receives the outcome of a native ad load from NativeAdLoader: unavailable, failed, or the loaded
 * ads.
 */
package app.download;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public interface AdLoadCallback {
        public void onUnavailable();
        public void onLoadFailed();
        public void onAdsLoaded(List<NativeADDataRef> nativeADDataRefs);
    };
