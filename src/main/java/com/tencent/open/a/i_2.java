/*
 * Base for log sinks that keeps a level, an enabled flag and an h. b() passes a record to the
 * subclass's a() only when the sink is enabled and d$a.a(stored level, level) holds.
 */
package com.tencent.open.a;

public abstract class i_2 {

    private volatile int a_3;
    private volatile boolean b;
    private h c_2;

    protected abstract void a(int level, Thread thread, long time, String tag, String message, Throwable throwable);

    public i_2(int level, boolean enabled, h formatter) {
        // Fields get defaults first, then the arguments are applied through the setters.
        this.a_3 = c.a;
        this.b = true;
        this.c_2 = h.a;
        a(level);
        a(enabled);
        a(formatter);
    }

    public i_2() {
        this(c.a, true, h.a);
    }

    public void b(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        if (d() && d$a.a(this.a_3, level)) {
            a(level, thread, time, tag, message, throwable);
        }
    }

    public void a(int level) {
        this.a_3 = level;
    }

    public boolean d() {
        return this.b;
    }

    public void a(boolean enabled) {
        this.b = enabled;
    }

    public h e() {
        return this.c_2;
    }

    public void a(h formatter) {
        this.c_2 = formatter;
    }
}
