/*
 * Moves a result onto RankDialog's handler as message what=1, with the status in arg1 and the
 * result object in obj, so the dialog handles it on that handler's thread.
 */
package app.rendabex.dialog;

import android.os.Message;

import app.media2.ResultCallback;

import rendabex.RankDialog;

/**
 * 消息转发器类
 */
public class MessageForwarder implements ResultCallback {
    public final RankDialog rankDialog;
  public MessageForwarder(RankDialog dialog) {
    this.rankDialog=dialog;
  }

  @Override
  public void onResult(int arg, Object arg1) {
      Message message = rankDialog.handler.obtainMessage();
    message.what = 1;
    message.arg1 = arg;
    message.obj = arg1;
    rankDialog.handler.sendMessage(message);
  }
}
