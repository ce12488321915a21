// Stands in for the Sobot customer-service SDK's message manager, which no registry serves. The
// SDK's server can't be reached from here, so a leave-message request has no session set-up to hand
// back: its callback is told the request failed.
package app.sobot.api;

import android.content.Context;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.ZhiChiInitModeBase;

import java.io.IOException;

import app.task2.ResultCallback;

public class MsgManager {

    private static MsgManager instance;

    public final Api api = new Api();

    private MsgManager() {
    }

    public static synchronized MsgManager getInstance(Context context) {
        if (instance == null) {
            instance = new MsgManager();
        }
        return instance;
    }

    public static class Api {
        /** Asks the server for the leave-message set-up of the session that the Information names. */
        public void leaveMsg(Context context, Information information, ResultCallback<? super ZhiChiInitModeBase> callback) {
            if (callback != null) {
                callback.onError(new IOException("customer service server unavailable"),
                        "customer service server unavailable");
            }
        }
    }
}
