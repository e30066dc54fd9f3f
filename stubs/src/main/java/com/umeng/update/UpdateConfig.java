// Stand-in for the Umeng update SDK (com.umeng.update.UpdateConfig), which no registry serves.
package com.umeng.update;

public class UpdateConfig {

    public static void setDebug(boolean debug) {
    }
}
