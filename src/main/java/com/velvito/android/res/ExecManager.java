/*
 * Copies executables bundled in the app's assets under exec/<CPU ABI>/ into a private "exec"
 * folder in the files directory, marks them executable and hands back their absolute paths. A
 * single instance, built from the Application, holds the asset manager and both directories.
 * loadExec extracts a file on first use, getExecPath only reports a file that is already there,
 * and copyToFile is the stream-to-file helper both paths rely on.
 */
package com.velvito.android.res;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExecManager {

	/**
	 * Created lazily in getInstance; later calls reuse it and ignore their argument.
	 */
	private static ExecManager sInstance;
	private final AssetManager mAssetManager;
	private final File mDstDir;
	private final String mSrcDir;
	
	/**
	 * Synchronized so two threads calling this at once cannot build two instances.
	 */
	public static synchronized ExecManager getInstance(Application context) {
		if (sInstance == null) sInstance = new ExecManager(context);
		return sInstance;
	}
	
	private ExecManager(Context context) {
		mAssetManager = context.getAssets();
		mDstDir = new File(context.getFilesDir(), "exec");
		if (!mDstDir.exists()) mDstDir.mkdirs();
		// The trailing separator lets a bare executable name be appended directly when opening the
		// asset.
		mSrcDir = "exec" + File.separator + Build.CPU_ABI + File.separator;
	}
	
	public String loadExec(String name) {
		try {
			// The asset is opened first, so a name with no asset for this ABI throws IOException
			// and returns null without creating anything in mDstDir.
			InputStream is = mAssetManager.open(mSrcDir + name);
			try {
				File dstFile = new File(mDstDir, name);
				// An existing file is reused without comparing content. A failed copy deletes the
				// partial file so the next call tries again.
				if (!dstFile.exists() && !copyToFile(is, dstFile)) {
					dstFile.delete();
					return null;
				}
				dstFile.setExecutable(true);
				return dstFile.getAbsolutePath();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		} catch (IOException e) {}
		return null;
	}
	
	public String getExecPath(String name) {
		File dstFile = new File(mDstDir, name);
		if (dstFile.exists()) {
			return dstFile.getAbsolutePath();
		} else {
			return null;
		}
	}
	
	/**
	 * Reads until read returns -1, and returns false if creating, opening, writing, flushing or
	 * closing fails. The input stream is left open for the caller to close.
	 */
	public static boolean copyToFile(InputStream inputStream, File destFile) {
		boolean result = true;
		    try {
		        if (!destFile.exists() ) {
		            destFile.createNewFile();
		        }
		        FileOutputStream out = new FileOutputStream(destFile);
		        try {
		            byte[] buffer = new byte[4096];
		            int bytesRead;
		            while ((bytesRead = inputStream.read(buffer)) >= 0) {
		                out.write(buffer, 0, bytesRead);
		            }
		        } finally {
		            // Flushing and syncing the descriptor before close pushes the bytes to storage
		            // before true is returned; a failed sync alone is ignored.
		            out.flush();
		            try {
		                out.getFD().sync();
		            } catch (IOException e) {
		            }
		            out.close();
		        }
		    } catch (IOException e) {
		        result = false;
		    }
		    return result;
	}
}
