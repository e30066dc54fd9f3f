/*
 * Clock helpers for wall-clock epoch days, seconds and millis, local variants shifted by the
 * default zone's raw offset, boot-relative elapsed time, and a compact local timestamp string.
 */
package app.download;

import android.os.Build;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeUtils
{

    /**
     * Read once at class load, so later changes to the default zone are not seen.
     */
    public static final TimeZone defaultZone = TimeZone.getDefault();

    /**
     * 获取当前时间对应的天数，无需时区参数
     * @return 天数
     */
    public static long currentDays()
    {
        // Counts whole 86400000 ms days since the epoch in UTC.
        return System.currentTimeMillis() / 86400000L;
    }

    public static long localDays()
    {
        return localMillis() / 86400000L;
    }

    /**
     * 将本地的当前时间转换为对应的秒
     * @return 本地的当前时间对应的秒数
     */
    public static long currentSeconds()
    {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * 当前时间对应的毫秒数
     * @return 获取当前时间按毫秒计数。
     */
    public static long currentMillis(){ return System.currentTimeMillis(); }

    /**
     * The raw offset leaves out daylight saving, so during it this stays behind local wall time; a
     * UTC+8 raw offset adds 28800000 ms.
     */
    public static long localMillis(){ return System.currentTimeMillis() + defaultZone.getRawOffset(); }

    /**
     * 获取当前的时间的从系统启动开始的秒数
     * @return 系统时间
     */
    public static long elapsedSeconds()
    {
        return SystemClock.elapsedRealtime() / 1000L;
    }

    /**
     * 获取当前的时间的纳秒数
     *
     * @return 纳秒数
     */
    public static long elapsedNanos()
    {
        if ( android.os.Build.VERSION.SDK_INT >= 17 )
        {
            return SystemClock.elapsedRealtimeNanos();
        }
        // Older platforms only give milliseconds, which are scaled to nanoseconds.
        return SystemClock.elapsedRealtime() * 1000000L;
    }

    public static String formatTimestamp()
    {
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String defaultTimeStr = dateFormat.format(calendar.getTime());

        // Pads the millisecond part to three digits, e.g. 7 gives "007" and 45 gives "045", making
        // a 17-character string.
        long x = currentTime % 1000;
        if (x < 100) {
            if (x < 10) {
                return defaultTimeStr + "00" + x;
            } else {
                return defaultTimeStr + "0" + x;
            }
        } else {
            return defaultTimeStr + x;
        }
    }
}
