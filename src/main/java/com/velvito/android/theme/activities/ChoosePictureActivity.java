package com.velvito.android.theme.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.download.ConfigManager;
import app.download.DiskConfig;

/**
 * Lets the user pick a picture with the system picker, copies it to a file of this app and hands
 * its path ("choose_img_path") to the activity that DiskConfig names, with velvito_guid_type
 * "is_choose_img_back". Nothing is handed on when the pick is cancelled.
 */
public class ChoosePictureActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(pick, REQUEST_PICK);
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = copyToFile(data.getData());
		}
		if (path != null) {
			DiskConfig config = ConfigManager.getInstance(this, null).getDiskEnvConfig();
			String back = config.getChooseImgBackClassName();
			Intent result = new Intent();
			result.setClassName(this, back != null ? back : "com.velvito.android.theme.activities.SettingActivity");
			result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			result.putExtra("velvito_guid_type", "is_choose_img_back");
			result.putExtra("choose_img_path", path);
			startActivity(result);
		}
		finish();
	}

	private String copyToFile(Uri uri) {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File file = new File(dir, "choose_img_" + System.currentTimeMillis());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			file.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
