/*
 * Turns notification-state accessibility events into broadcasts that other components can receive.
 * onAccessibilityEvent builds a NotificationInfo with the package name and ticker text, then posts
 * it to a main-looper dispatcher as a message. handleMessage resolves the application label
 * through getAppName and broadcasts the info as JSON only when a label is found. The label cache
 * fills as packages are seen. onServiceConnected narrows the event filter and sends a start
 * broadcast.
 */
package com.velvito.android.lockscreen.app;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.velvito.android.lockscreen.bean.NotificationInfo;

import app.download.Logger;
import app.download.MessageCallback;
import app.download.MessageDispatcher;
import app.download.HandlerFactory;

import java.util.HashMap;
import java.util.Map;

public class NotificationAccessibilityService extends AccessibilityService
        implements MessageCallback {
    /**
     * Maps package name to application label. Only non-empty labels are stored, so a failed lookup
     * is tried again on the next notification from that package.
     */
    private final Map<String, String> pkgLabelCache = new HashMap<String, String>();
    /**
     * Built with this service as its callback, so messages obtained from it arrive in
     * handleMessage on the main looper.
     */
    private final MessageDispatcher messageHandler = HandlerFactory.createOnMainLooper(this);

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // onServiceConnected already limits delivery to this event type; the check still drops
        // null events and any other type.
        if (event == null
                || event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            return;
        }
        final Parcelable parcelable = event.getParcelableData();
        // Events whose data is null or is not a Notification carry nothing to forward.
        if (parcelable == null || !(parcelable instanceof Notification)) {
            return;
        }
        NotificationInfo notificationInfo = buildNotificationInfo((Notification) parcelable);
        if (notificationInfo != null) {
            // the app name is resolved later in handleMessage
            Message message = messageHandler.obtainMessageObj(1879113935, notificationInfo);
            // If the dispatcher hands back no message, the notification is dropped.
            if (message != null) {
                message.sendToTarget();
            }
        }
    }

    /**
     * Returns null when there is no content view, package name or ticker text, or when flags
     * include FLAG_ONGOING_EVENT. These notifications are never broadcast.
     */
    private NotificationInfo buildNotificationInfo(Notification notification) {
        if (notification == null
                || (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
            return null;
        }
        RemoteViews rv = notification.contentView;
        if (rv == null) {
            return null;
        }
        // The package comes from the content view's RemoteViews, not from the accessibility event.
        String pkg = rv.getPackage();
        CharSequence tickerText = notification.tickerText;
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(tickerText)) {
            return null;
        }
        NotificationInfo info = new NotificationInfo();
        info.setPkgName(pkg);
        info.setTickerText(tickerText.toString());

        return info;
    }

    @Override
    protected void onServiceConnected() {
        // Replaces the service's configuration with one that requests only notification-state
        // events and gives generic feedback.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        setServiceInfo(info);
        // Unlike the notification broadcast, this start announcement is sent without a receiver
        // permission.
        sendBroadcast(new Intent("com.velvito.android.theme.START_NOTIFICATION_SERVICE"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {

    }

    /**
     * Looks in the cache first and asks the PackageManager on a miss. An unknown package hits
     * NameNotFoundException, leaves ret null and returns null, which nothing caches. Example: a
     * package removed before the message is handled gives null, and handleMessage drops it.
     */
    public String getAppName(String pkgName) {
        String ret = pkgLabelCache.get(pkgName);
        if (ret == null) {
            final PackageManager pm = getPackageManager();
            try {
                final ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA);
                ret = pm.getApplicationLabel(appInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (!TextUtils.isEmpty(ret)) {
            pkgLabelCache.put(pkgName, ret);
        }
        return ret;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113935: {
                // msg.obj is the NotificationInfo queued in onAccessibilityEvent. Without a label
                // the info is discarded and appName stays unset.
                NotificationInfo notificationInfo = (NotificationInfo) msg.obj;
                final String pkgName = notificationInfo.getPkgName();
                final String appName = getAppName(pkgName);
                if (!TextUtils.isEmpty(appName)) {
                    notificationInfo.setAppName(appName);
                    sendNotificationBroadcast(notificationInfo);
                }
                break;
            }
        }

    }

    /**
     * Puts the JSON in the "notification_json" extra. Only receivers holding the named permission
     * get the broadcast.
     */
    private void sendNotificationBroadcast(NotificationInfo notificationInfo) {
        Logger.info("test_notification", "sendNotificationBroadcast: ", notificationInfo);
        Intent intent = new Intent();
        intent.setAction("com.velvito.android.theme.NOTIFICATION_MESSAGE");
        intent.putExtra("notification_json", notificationInfo.toJSONString());
        sendBroadcast(
                intent,
                "com.velvito.android.theme.RECEIVE_NOTIFICATION_MESSAGE");
    }
}
