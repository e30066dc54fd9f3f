/*
 * Thread that reads one process stream line by line until it ends, posting each line to a handler
 * under the stream's message code, and sends a stream-closed message once reading stops.
 */
package app.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;

class StreamReaderThread extends Thread {
	StreamReaderThread(BufferedReader reader, Handler handler, int streamId) {
		this.reader = reader;
		this.handler = handler;
		mStreamId = streamId;
	}
	
    @Override
    public void run() {
    	try {
        	String line;
            // readLine blocks, so the loop ends only at end of stream or on an I/O error, for
            // example when destroy closes the process.
            while ((line = reader.readLine()) != null) {
            	IconLog.info("test_shell", line);
                Message msg = handler.obtainMessage(mStreamId);
                msg.obj = line;
                msg.sendToTarget();
            }
        } catch (Exception e) {
            IconLog.info("test_shell", Log.getStackTraceString(e));
        } finally {
        	if (reader != null) {
        		try {
        			reader.close();
        		} catch (Exception e) {
        		}
        	}
        	IconLog.info("test_shell", "shell exit ~~~");
        	// notify that the stream has closed
        	handler.sendEmptyMessage(1879113746);
        }
    }

	private final BufferedReader reader;
	private final Handler handler;
	private final int mStreamId;
}
