/*
 * Handles the font change broadcast: the intent must carry MD5, appkey, json and right extras plus
 * an explicit package. The right value is decrypted with a cipher keyed by the package, and the
 * MD5 must equal the hash of appkey + package + right. The font parsed from json must then carry
 * the same right. The installer class name is read from the fontsdk.config asset and created by
 * reflection, so it needs a public no-argument constructor and must implement FontInstaller. Any
 * missing extra, failed check or read error stops processing before installation.
 */
package com.torberio.fontsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torberio.fontsdk.bean.Font;

import app.download.FontDownloader;
import app.download.FontInstaller;
import app.download.StringCipher;
import app.download.SdkInitializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChangeFontBroadcastReceiver extends BroadcastReceiver{

	private static String ACTION = "com.torberio.fontsdk.change";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("AAAA", String.valueOf(action));
		if (ACTION.equals(action)) {
			new SdkInitializer();
			String md5 = intent.getStringExtra("MD5");
			String appkey = intent.getStringExtra("appkey");
			String content = intent.getStringExtra("json");
			String right = intent.getStringExtra("right");
			// The intent's explicit package, not its sender, keys both the cipher and the hash; a
			// broadcast without one is dropped.
			String packageName = intent.getPackage();
			if (md5 == null
					|| appkey == null
					|| content == null
					|| right == null 
					|| packageName == null) {
				return;
			}
			Font font;
			try {
				StringCipher crypt = new StringCipher(packageName);
				right = crypt.decrypt(right);
				String result = FontDownloader.md5(appkey + packageName + right);
				if (!md5.equals(result)) {
					return;
				}
				font = FontDownloader.parseFont(content);
				if (!right.equals(font.getRight())) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			//install font control
			String className = null;
			try (BufferedReader reader = new BufferedReader(
						new InputStreamReader(context.getAssets().open(
								"fontsdk.config")))) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("#")) {
						continue;
					}
					// Lines starting with # are skipped, and the text after the first '=' on the
					// last line that has one wins, so later entries override earlier ones.
					String[] temp = line.split("=");
					if (temp.length > 1) {
						className = temp[1];
					}
				}
				if (className == null) {
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			try {
				FontInstaller installer = (FontInstaller) Class
						.forName(className).newInstance();
				installer.install(font);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
