/*
 * Downloads one byte range of a FontRecord into the request's save file, resuming from stored
 * progress. getName() is the URL, getType() plus getStatus() is the start offset and getVersion()
 * is the range end. After each chunk, getStatus() grows by the bytes written and owner.store saves
 * the record, so a later run resumes there. Errors mark the shared request and notify the owner's
 * handler.
 */
package app.download;

import com.torberio.fontsdk.model.FontRecord;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {

    /**
     * the owner downloader.
     */
    private FontDownloader owner;

    /**
     * the font record to downloader.
     */
    private FontRecord task;

    DownloadThread(FontDownloader owner, FontRecord task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        RandomAccessFile threadFile = null;
        InputStream inStream = null;
        HttpURLConnection httpConnection = null;

        try {
            URL url = new URL(task.getName());
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(10000);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Accept-Encoding", "identity");
            
            String file = owner.request.getSavePath();
            boolean exists = false;
            if (file != null) {
            	File f = new File(file);
            	if (f.exists() && f.isFile()) {
            		exists = true;
            	}
            }
            // With no existing save file, stored progress has nothing to match, so the range
            // restarts at getType().
            if (!exists) {
            	task.setStatus(0);	
            }
            
            // Example: type 1000, status 200 and version 1999 give Range bytes=1200-1999, and the
            // file is written from offset 1200.
            httpConnection.setRequestProperty("Range", "bytes="
                    + (task.getType() + task.getStatus()) + "-"
                    + task.getVersion());
            
            threadFile = new RandomAccessFile(owner.request.getSavePath(), "rwd");
            threadFile.seek(task.getType() + task.getStatus());
            
            inStream = httpConnection.getInputStream();
            int offset = 0;
            byte[] buf = new byte[102400];
            // Stops at end of stream, once the request status reaches 3 or more, or when the owner
            // clears running.
            while (((offset = inStream.read(buf)) != -1) && (owner.request.getStatus() < 3) && owner.running) {
                threadFile.write(buf, 0, offset);
                task.setStatus(task.getStatus() + offset);

                // mark as finished if it reach the max range.
                if (task.getStatus() >= (task.getVersion() - task.getType())) {
                	// Continuing the example, 799 more bytes make status 999, which equals 1999 -
                	// 1000, so priority becomes 5.
                	task.setPriority(5);
                }
                owner.store.save(task);
                if (owner.request.getStatus() == 2) {
                    owner.pauseDownload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.onDownloadError();
            // A request already at status 6 is not flagged or reported again.
            if (owner.request.getStatus() != 6) {
                owner.request.setStatus(6);
                owner.handler.sendEmptyMessage(4);
            }
        } finally {
            // Saving here keeps the progress reached before an error or stop.
            owner.store.save(task);

            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (threadFile != null) {
                    threadFile.close();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
