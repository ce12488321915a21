/*
 * Runs an OkHttp call synchronously on this handler's looper thread when a message has what equal
 * to 1. Any exception is logged as text through ReportHelper and is not rethrown.
 */
package app.checklist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.network.ReportHelper;
import okhttp3.Call;

public class JobHandler extends Handler {
    public JobHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Call call;
        if (1 == message.what) {
            call = (Call) message.obj;
            // Clearing obj drops the message's reference to the call before the call runs.
            message.obj = null;
            if (call != null) {
                try {
                    call.execute();
                } catch (Exception exception) {
                    ReportHelper.logMessage(exception.toString());
                }
            }
        }
    }
}
