package com.velvito.android.utils;

import android.app.Application;
import android.os.SystemClock;

import app.download.NtpSyncTask;
import app.download.TaskExecutor;

/**
 * Network time from an SNTP server (synced by NtpSyncTask), carried forward with the elapsed-realtime
 * clock. Until a sync has succeeded the time is not trusted.
 */
public class NtpTrustedTime {

    private static final long ONE_DAY = 24L * 60L * 60L * 1000L;

    private static NtpTrustedTime instance;

    private final SntpClient client = new SntpClient();
    private volatile boolean trusted = false;
    private volatile long ntpTime;
    private volatile long elapsedRealtime;

    private NtpTrustedTime() {
    }

    public static synchronized NtpTrustedTime getInstance(Application app) {
        if (instance == null) {
            instance = new NtpTrustedTime();
        }
        return instance;
    }

    /**
     * Starts a background sync; a sync already queued is not queued again.
     */
    public void requestUpdate() {
        TaskExecutor.getInstance().submit(new NtpSyncTask(this, "ntp-trusted-time-sync", false));
    }

    /**
     * True while the device clock is less than a day away from the network time, or when there
     * is no trusted time to compare with.
     */
    public boolean isWithinOneDay() throws TimeNotTrustedException {
        if (!trusted) {
            return true;
        }
        return Math.abs(getCurrentTime() - System.currentTimeMillis()) < ONE_DAY;
    }

    public long getCurrentTime() throws TimeNotTrustedException {
        if (!trusted) {
            throw new TimeNotTrustedException();
        }
        return ntpTime + (SystemClock.elapsedRealtime() - elapsedRealtime);
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getElapsedRealtimeAtSync() {
        return elapsedRealtime;
    }

    public static SntpClient getSntpClient(NtpTrustedTime time) {
        return time.client;
    }

    public static void setTrusted(NtpTrustedTime time, boolean trusted) {
        time.trusted = trusted;
    }

    public static void setNtpTime(NtpTrustedTime time, long ntpTime) {
        time.ntpTime = ntpTime;
    }

    public static void setElapsedRealtime(NtpTrustedTime time, long elapsedRealtime) {
        time.elapsedRealtime = elapsedRealtime;
    }

    public static class TimeNotTrustedException extends Exception {
        public TimeNotTrustedException() {
            super("ntp time not trusted");
        }
    }
}
