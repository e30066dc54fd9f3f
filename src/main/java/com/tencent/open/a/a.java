/*
 * Collects formatted log text in two alternating g objects and writes it out to a file on its own
 * HandlerThread j. Each formatted record is handed to the active one, g; when its a() reaches
 * c().d(), a() queues message 1024. On j, f() then swaps active and pending under the object's
 * lock, passes the writer from g() and the array d to the pending one's a(), and finally calls its
 * b(). b() posts the closing of the writer and the quitting of j to the same queue.
 */
package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class a extends i_2 implements Handler.Callback {
    private char[] d;
    private Handler k;
    private HandlerThread j;
    private volatile g e;
    private volatile g f;
    /**
     * Each of g and h_2 always points at e or f, and i() keeps them on different objects.
     */
    private volatile g g;
    private volatile g h_2;
    private FileWriter b;
    private b a;
    private File c_3;
    private volatile boolean i = false;

    public a(b config) {
        this(c.b, true, h.a, config);
    }

    public a(int level, boolean enabled, h formatter, b config) {
        super(level, enabled, formatter);
        a(config);
        this.e = new g();
        this.f = new g();
        this.g = this.e;
        this.h_2 = this.f;
        // c().d() sets both this array's length and the flush threshold checked in a(String).
        this.d = new char[config.d()];
        g();
        this.j = new HandlerThread(config.c(), config.f());
        if (this.j != null) {
            this.j.start();
        }
        if (this.j.isAlive() && this.j.getLooper() != null) {
            this.k = new Handler(this.j.getLooper(), this);
        }
    }

    @Override
    protected void a(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        a(e().a(level, thread, time, tag, message, throwable));
    }

    protected void a(String text) {
        this.g.a(text);
        if (this.g.a() >= c().d()) {
            a();
        }
    }

    public void a() {
        // Dropping a pending 1024 before sending keeps at most one flush queued, so repeated
        // threshold hits cause a single write.
        if (this.k.hasMessages(1024)) {
            this.k.removeMessages(1024);
        }
        this.k.sendEmptyMessage(1024);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1024:
                f();
                return true;
            default:
                return true;
        }
    }

    // Runs on the handler thread: swaps buffers and writes the filled one to the file.
    private void f() {
        if (Thread.currentThread() == this.j && !this.i) {
            this.i = true;
            // Swapping first sends new text to the other object while h_2 is handed the writer.
            i();
            try {
                this.h_2.a(g(), this.d);
            } catch (IOException e) {
            } finally {
                this.h_2.b();
            }
            this.i = false;
        }
    }

    private Writer g() {
        File file = c().a();
        FileWriter fileWriter = null;
        // Reopens when the config names a file other than c_3, or when no writer exists yet, and
        // closes the old writer first; with a null file the current writer, possibly null, is
        // returned.
        if ((file != null && !file.equals(this.c_3)) || (this.b == null && file != null)) {
            this.c_3 = file;
            h();
            try {
                this.b = new FileWriter(this.c_3, true);
                return this.b;
            } catch (IOException e) {
                this.b = null;
                return fileWriter;
            }
        }
        return this.b;
    }

    private void i() {
        synchronized (this) {
            if (this.g == this.e) {
                this.g = this.f;
                this.h_2 = this.e;
            } else {
                this.g = this.e;
                this.h_2 = this.f;
            }
        }
    }

    private void h() {
        try {
            if (this.b != null) {
                this.b.flush();
                this.b.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void b() {
        // Closing and quitting run on j after a write already queued there, so its text is kept.
        this.k.post(new Runnable() {
            @Override
            public void run() {
                h();
                j.quit();
            }
        });
    }

    public b c() {
        return this.a;
    }

    public void a(b config) {
        this.a = config;
    }
}
