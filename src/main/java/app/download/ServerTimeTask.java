/*
 * Estimates server time by timing a request to the st endpoint in elapsed seconds. It decodes the
 * reply with Base64Utils and posts the server time and the local midpoint to the handler in a
 * RecycledInfo.
 */
package app.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class ServerTimeTask extends HandlerTask {

    public ServerTimeTask(Handler handler) {
        super(handler, "account-update-server-time-task");
    }

    @Override
    public void run() {
        long localTime = -1;
        long requestStartSeconds = TimeUtils.elapsedSeconds();
        String stResponse = HttpUtils2.getTextWithHost("http://account.service.example/st", null);
        long requestEndSeconds = TimeUtils.elapsedSeconds();

        stResponse = Base64Utils.decodeUtf8(stResponse);

        long serverTime = -1;
        // Only a ten-digit number is accepted; anything else, including null, sends -1 for both
        // values. Example: start 100 and end 103 give local time 101 by integer division.
        if (stResponse!=null && TextUtils.isDigitsOnly(stResponse) && stResponse.length()==10) {
            serverTime = Long.valueOf(stResponse);
            // midpoint of the request round trip
            localTime = (requestStartSeconds+requestEndSeconds)/2;
        } else {
            serverTime = -1;
        }

        Message message = getHandler().obtainMessage(1881145364);
        if (message != null) {
            RecycledInfo rm = RecycledInfo.obtain();
            rm.longArg1 = serverTime;
            rm.longArg2 = localTime;
            message.obj = rm;
            message.sendToTarget();
        }
    }

}
