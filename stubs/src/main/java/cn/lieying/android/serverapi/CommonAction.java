// Stand-in for the lieying server-API library (cn.lieying.android.serverapi.CommonAction), which no
// registry serves. The vendor's per-action values are not known: each action here carries protocol
// version 1 (the default of org.quatetix.library.okhttpapi.Protocol) and no flags.
package cn.lieying.android.serverapi;

public enum CommonAction {
    CHECK_UPDATA((short) 1, (byte) 0),
    AD_SIGN((short) 1, (byte) 0);

    /** Protocol version. */
    public final short d;

    /** Flags. */
    public final byte e;

    CommonAction(short d, byte e) {
        this.d = d;
        this.e = e;
    }
}
