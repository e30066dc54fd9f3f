/*
 * Main-looper Handler that carries reader-thread messages into a ShellProcess: stdout and stderr
 * lines go to its listener fan-out, and a stream-closed message tears the process down.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ShellHandler extends Handler {
	final ShellProcess sh;
	
	ShellHandler(ShellProcess sh, Looper looper) {
		super(looper);
		this.sh = sh;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113744: // stdout line
                sh.onOutput((String) msg.obj);
                break;
            case 1879113745: // stderr line
                sh.onError((String) msg.obj);
                break;
            case 1879113746: // stream closed
            	// Both reader threads post a closed message, so this check lets destroy and
            	// onClosed run at most once per shell.
            	if (sh.running) {
            		sh.running = false;
            		sh.destroy();
            		sh.onClosed();
            	}
                break;
        }
    }
}
