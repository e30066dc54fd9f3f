// Stand-in for the Tencent GDT ads SDK (com.qq.e.ads.cfg.MultiProcessFlag), which no registry serves.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    public static void setMultiProcess(boolean value) {
    }
}
