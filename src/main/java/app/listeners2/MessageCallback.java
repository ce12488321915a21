package app.listeners2;

import android.os.Message;

import app.media2.ResultCallback;
import app.ui8.NoticeListActivity;

public class MessageCallback implements ResultCallback {

    public final NoticeListActivity handler;
    public MessageCallback(NoticeListActivity listActivity){
        this.handler = listActivity;
    }

    @Override
    public void onResult(int rs, Object data) {
        Message message = Message.obtain();
        message.what = 101;
        message.arg1 = rs;
        message.obj = data;
        handler.messageHandler.sendMessage(message);
    }
}
