/*
 * Singleton front end that sends each log call to e.a and, filtered by level, to a file-backed a
 * built from one shared config. The static block fixes that config's file location once, and a()
 * creates the instance lazily with double-checked locking on f.class. The first call after
 * creation also writes a header line with the package name at level 32.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f {
    protected static final b c_2;
    protected a b_3 = new a(c_2);
    public static volatile f a_3 = null;
    private static boolean d_2 = false;

    private f() {
    }

    static {
        int bufferSize = c.m;
        long maxFileSize = c.n;
        File logFile = c();
        c_2 = new b(logFile, bufferSize, c.g, c.h, c.c, c.i, 10, c.e, maxFileSize);
    }

    public static f a() {
        if (a_3 == null) {
            synchronized (f.class) {
                if (a_3 == null) {
                    a_3 = new f();
                    d_2 = true;
                }
            }
        }
        return a_3;
    }

    protected void a(int level, String tag, String message, Throwable throwable) {
        if (d_2) {
            String packageName = Global.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                String header = packageName + " SDK_VERSION:2.9.3.lite";
                // With b_3 null the call returns before logging anything, and d_2 stays true.
                if (this.b_3 == null) {
                    return;
                }
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                this.b_3.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                // d_2 is set when the instance is created and cleared only once the package name
                // is known, so an empty name leaves the header for a later call.
                d_2 = false;
            }
        }
        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
        // e.a receives every record; b_3 receives it only when d$a.a(c.b, level) holds, and then
        // its own level check in i_2.b applies too.
        if (d$a.a(c.b, level) && this.b_3 != null) {
            this.b_3.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
        }
    }

    /**
     * The static shortcuts map to levels 1, 2, 4, 8 and 16; the two that take a Throwable use 2
     * and 16.
     */
    public static final void a(String tag, String message) {
        a().a(1, tag, message, null);
    }

    public static final void b(String tag, String message) {
        a().a(2, tag, message, null);
    }

    public static final void a(String tag, String message, Throwable throwable) {
        a().a(2, tag, message, throwable);
    }

    public static final void c(String tag, String message) {
        a().a(4, tag, message, null);
    }

    public static final void d(String tag, String message) {
        a().a(8, tag, message, null);
    }

    public static final void e(String tag, String message) {
        a().a(16, tag, message, null);
    }

    public static final void b(String tag, String message, Throwable throwable) {
        a().a(16, tag, message, throwable);
    }

    public static void b() {
        synchronized (f.class) {
            a().d();
            if (a_3 != null) {
                // Clearing a_3 makes the next a() build a new instance with a new a and thread,
                // and set d_2 again so the header is rewritten.
                a_3 = null;
            }
        }
    }

    protected static File c() {
        File file;
        String dirName = c.d;
        d$c storageInfo = d$b.b();
        // External storage is chosen only when d$b.b() returns info whose c() exceeds c.f;
        // otherwise the c.d folder sits in the app's files directory.
        boolean useExternal = storageInfo != null && storageInfo.c() > c.f;
        if (useExternal) {
            file = new File(Environment.getExternalStorageDirectory(), dirName);
        } else {
            file = new File(Global.getFilesDir(), dirName);
        }
        return file;
    }

    /**
     * Queues a final write, then the closing of the writer and the quitting of the thread behind
     * it. With b_3 null afterwards, later calls skip file output.
     */
    protected void d() {
        if (this.b_3 != null) {
            this.b_3.a();
            this.b_3.b();
            this.b_3 = null;
        }
    }
}
