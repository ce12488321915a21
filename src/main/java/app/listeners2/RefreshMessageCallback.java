/*
 * Turns an asynchronous result into a Message for NoticeListActivity's messageHandler, so the
 * result is handled on that handler's thread.
 */
package app.listeners2;

import android.os.Message;

import app.media2.ResultCallback;
import app.ui8.NoticeListActivity;

public class RefreshMessageCallback implements ResultCallback {
    public final NoticeListActivity owner;

    public RefreshMessageCallback(NoticeListActivity noticeListActivity) {
        this.owner = noticeListActivity;
    }

    @Override
    public void onResult(int code, Object obj) {
        // what 100 tags the message. arg1 carries the code and obj the payload. arg2 is pageIndex
        // as read when the result arrives, not when the request was made.
        Message obtain = Message.obtain();
        obtain.what = 100;
        obtain.arg1 = code;
        obtain.arg2 = this.owner.pageIndex;
        obtain.obj = obj;
        this.owner.messageHandler.sendMessage(obtain);
    }
}
