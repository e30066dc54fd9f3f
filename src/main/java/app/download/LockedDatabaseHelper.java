/*
 * SQLiteOpenHelper base that is also a java.util.concurrent Lock, so callers can serialize
 * database work across threads in one process. Every Lock method is final and forwards to one
 * private ReentrantLock made in the constructor, so a thread that holds it may lock again but must
 * unlock as many times. Subclasses still supply onCreate and onUpgrade.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SQLite数据库帮助顺，JVM锁
 */
public abstract class LockedDatabaseHelper extends SQLiteOpenHelper implements Lock {

	/**
	 * @param context
	 *            执行SQLite打开、创建、升级的android上下文
	 * @param name
	 *            数据库名称，可以是null或者代表数据库名称的唯一值
	 * @param factory
	 *            指示SQLiteDatabase对象最基本的类型
	 * @param version
	 *            SQLiteDatabase支持的版本
	 */
    public LockedDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Built right after super so every Lock call has a target; this ReentrantLock constructor
        // gives a non-fair lock.
        lock = new ReentrantLock();
    }

    @Override
    public final void lock() {
    	lock.lock();
    }

    @Override
    public final void lockInterruptibly() throws InterruptedException {
    	lock.lockInterruptibly();
    }

    @Override
    public final boolean tryLock() {
        return lock.tryLock();
    }

    @Override
    public final boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        return lock.tryLock(time, unit);
    }

    @Override
    public final void unlock() {
    	// ReentrantLock throws IllegalMonitorStateException here if the calling thread does not
    	// hold the lock.
    	lock.unlock();
    }

    @Override
    public final Condition newCondition() {
        // Conditions come from the inner lock, so await and signal need that lock held through
        // lock() first.
        return lock.newCondition();
    }

    private final Lock lock;
}
