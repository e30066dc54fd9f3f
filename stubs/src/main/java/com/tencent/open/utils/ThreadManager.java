// Stand-in for the Tencent QQ Open SDK (com.tencent.open.utils.ThreadManager), which no registry serves.
package com.tencent.open.utils;

public class ThreadManager {

    public static void init() {
    }
}
