/*
 * Posts a status-bar notification built for the running SDK level and records its id so
 * cancelNotification can remove it later. Below Honeycomb the Notification fields are set
 * directly; from Honeycomb up to before Jelly Bean, Notification.Builder is used; from Jelly Bean
 * on, NotificationCompat.Builder is used with the app's channel. Every path adds FLAG_AUTO_CANCEL,
 * so tapping the notification dismisses it.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velvito.android.theme.app.AppContext;

import java.lang.reflect.Method;

public class NotificationHelper {
	/**
	 * -1 means no notification is recorded; being static, it is shared across all callers.
	 */
	private static int notificationId = -1;
	
	public static void showNotification(final Context context, PendingIntent pi,String tickerTxt, String contentTitle,
			String contentTxt, int id) {
	    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the latest id is kept: after showing id 7 and then id 9, cancelNotification removes
        // 9 and leaves 7 on screen.
        notificationId = id;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            Notification notification = new Notification();
            notification.icon = com.velvito.android.theme.R.drawable.ic_launcher;
            // 状态栏的滚动信息
            notification.tickerText = tickerTxt;
            notification.when = System.currentTimeMillis();
            // 通过反射调用setLatestEventInfo
            Class<?> notificationClass = notification.getClass();
            // setLatestEventInfo is looked up by reflection. Any failure is swallowed, so the
            // notification is still posted with its icon, ticker and time but without title, text
            // or intent.
            try {
                Method setLatestEventInfo = notificationClass.getMethod("setLatestEventInfo",
                                        new Class<?>[] { Context.class, CharSequence.class,
                                                CharSequence.class, PendingIntent.class });
                if (setLatestEventInfo != null) {
                    setLatestEventInfo.invoke(notification, context, contentTitle, contentTxt, pi);
                }
            } catch (Exception e) {
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

        } else if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB
                && sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context).setTicker(tickerTxt)
                    .setSmallIcon(com.velvito.android.theme.R.drawable.ic_launcher).setContentTitle(contentTitle).setContentText(contentTxt)
                    .setContentIntent(pi);
            Notification notification = builder.getNotification();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);
        } else {
            // This path passes the channel id from AppContext to the builder.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppContext.NOTIFICATION_CHANNEL)
                    .setSmallIcon(com.velvito.android.theme.R.drawable.ic_launcher)
                    .setTicker(tickerTxt).setContentTitle(contentTitle).setContentText(contentTxt)
                    .setContentIntent(pi);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);
        }
    }
	
	public static void cancelNotification(Context context){
        // Does nothing when no id is recorded; resetting to -1 afterwards makes a second call a
        // no-op.
        if(notificationId!=-1){
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            notificationId = -1;
        }
        
    }

}
