/*
 * Implements the IM message callback for the share page with every method left empty, so progress,
 * text, success, error, data and status events arrive here and are ignored; the held page is never
 * read.
 */
package app.listeners2;

import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import app.ui8.ShareFragment;

public class IMCallbackAdapter implements IMManager.MessageCallback {

    public final ShareFragment page;

    public IMCallbackAdapter(ShareFragment page) {
        this.page = page;
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onText(String s) {

    }

    @Override
    public void onSuccess(Message message) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onData(String list) {

    }

    @Override
    public void onStatus(int status) {

    }
}
