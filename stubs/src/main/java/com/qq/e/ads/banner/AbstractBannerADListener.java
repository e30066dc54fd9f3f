// Stand-in for the Tencent GDT ads SDK (com.qq.e.ads.banner.AbstractBannerADListener), which no
// registry serves. Banner callbacks; the stand-in serves no banner.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADClicked() {
    }
}
