package com.velvito.android.theme;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvito.android.theme.activities.RetryActivity;
import com.velvito.android.theme.bean.RecommendApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.download.RecommendDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recommended app whose download fails leaves a notification, on a channel that exists, whose
 * tap opens RetryActivity to start the download again.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryNotificationTest {

	@Test
	public void failedDownloadPostsARetryThatOpensRetryActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RecommendApp rec = new RecommendApp();
		rec.name = "Demo";
		rec.pkName = "com.example.demo";
		rec.downloadUrl = "http://127.0.0.1:1/demo.apk";
		RecommendDownloadManager.getInstance(app).startDownload(rec, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		for (int i = 0; i < 250 && posted.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			posted = shadowOf(nm).getAllNotifications();
		}
		assertFalse("no notification posted", posted.isEmpty());
		Notification retry = posted.get(0);
		assertNotNull("no channel", retry.getChannelId());
		assertNotNull(nm.getNotificationChannel(retry.getChannelId()));
		assertNotNull(retry.contentIntent);
		assertTrue(shadowOf(retry.contentIntent).isImmutable());
		Intent open = shadowOf(retry.contentIntent).getSavedIntent();
		assertEquals(RetryActivity.class.getName(), open.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveActivity(open, 0));
	}
}
