// Stand-in for the Tencent GDT ads SDK (com.qq.e.ads.nativ.NativeADDataRef), which no registry serves.
// One native ad; the stand-in never serves any.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getImgUrl();

    void onExposured(View view);

    void onClicked(View view);
}
