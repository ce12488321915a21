package app.listeners2;

import app.async.MainHandler;
import app.ui8.ShareFragment;

import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

// Answer of sending the shared group message: the share page shows its sent or failed dialog.
public class ByteMixer implements IMManager.SendCallback {
    public final ShareFragment host;

    public ByteMixer(ShareFragment host) {
        this.host = host;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStatus(String msg) {
    }

    @Override
    public void onSuccess(Message message) {
        MainHandler.post2(new EnableLoadingTask(host));
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode code) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                ShareFragment.showConfirmDialog(host, false);
            }
        });
    }

    @Override
    public void onInfo(String item) {
    }
}
