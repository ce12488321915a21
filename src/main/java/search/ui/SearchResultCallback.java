/*
 * Turns a LiveApi reply into message 201 on SearchPanel's main-looper handler, with the result
 * code in arg1 and the reply in obj.
 */
package search.ui;

import android.os.Message;

import app.media2.ResultCallback;

public class SearchResultCallback implements ResultCallback {

    public final SearchPanel panel;

    public SearchResultCallback(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // obtainMessage takes a pooled Message that already targets this handler.
        Message msg = this.panel.handler.obtainMessage();
        msg.what = 201;
        msg.arg1 = resultCode;
        msg.obj = result;
        this.panel.handler.sendMessage(msg);
    }
}
