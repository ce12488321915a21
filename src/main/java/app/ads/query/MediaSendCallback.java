/*
 * Receives the server result of a media send and reposts it to the main thread as a
 * SendResultTask. The task carries the message, the IM send callback and the Rong Message, so it
 * can update state and notify the listener.
 */
package app.ads.query;

import com.beldetia.letter.message.rong.BaseMsg;
import com.live.imutil.IMManager;

import io.rong.imlib.model.Message;

import app.async.MainHandler;
import app.media2.ResultCallback;

public class MediaSendCallback implements ResultCallback {
  public final ChatMessageManager owner;
  public final BaseMsg msg;
  public final IMManager.SendCallback listener;
  public final Message message;

  public MediaSendCallback(ChatMessageManager owner, BaseMsg msg, IMManager.SendCallback listener, Message message) {
    this.owner = owner;
    this.msg = msg;
    this.listener = listener;
    this.message = message;
  }

  @Override
  public void onResult(int resultCode, Object result) {
    MainHandler.getHandler().post(new SendResultTask(this, resultCode, result, this.msg, this.listener, this.message));

  }
}
