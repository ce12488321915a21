/*
 * Runs on the main thread with the outcome of a media send and updates the message and the
 * caller's send callback to match. A resultCode of 1 with an ActionResult is a server answer. On
 * the success code it stores the result text in msg.errorCode, calls onLoad, may pass the raw JSON
 * to the listener and set a tag flag from two JSON integers, then reports success. Any other
 * server code becomes an error code: the message is marked failed, removed from the owning
 * manager's cache, and the listener is told. Any other result reports UNKNOWN.
 */
package app.ads.query;

import android.text.TextUtils;

import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.util.SendMediaMsgResponseCode;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.request13.ActionRequest2;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendResultTask implements Runnable {
  public final MediaSendCallback owner;
  public final int resultCode;
  public final Object result;
  public final BaseMsg msg;
  public final IMManager.SendCallback listener;
  public final Message message;

  public SendResultTask(MediaSendCallback owner, int resultCode, Object result, 
      BaseMsg msg, IMManager.SendCallback listener, Message message) {
    this.owner = owner;
    this.resultCode = resultCode;
    this.result = result;
    this.msg = msg;
    this.listener = listener;
    this.message = message;
  }

  @Override
  public final void run() {
    MediaSendCallback owner = this.owner;
    int resultCode = this.resultCode;
    Object result = this.result;
    BaseMsg msg = this.msg;
    IMManager.SendCallback listener = this.listener;
    Message message = this.message;
    // owner is dereferenced on the failure path to reach the cache, so a null owner is rejected
    // here first.
    Objects.requireNonNull(owner);
    if (resultCode == 1 && result instanceof ActionRequest2.ActionResult) {
      ActionRequest2.ActionResult actionResult = (ActionRequest2.ActionResult) result;
      int code = actionResult.code;
      if (code == SendMediaMsgResponseCode.SUCCESS.getCode()) {
        msg.errorCode = actionResult.text;
        msg.onLoad();
        if (listener != null) {
          // onResponse and the JSON check run only when rawJson is non-empty; onSuccess is called
          // either way.
          if (!TextUtils.isEmpty(actionResult.rawJson)) {
            listener.onResponse(actionResult.rawJson);
            try {
              String rawJson = actionResult.rawJson;
              JSONObject json = new JSONObject(rawJson);
              // the JSON field names are XOR-decoded with a repeating two-byte key
              byte[] firstField = 
              {
              };
              byte[] firstKey = 
              {
              -117, 41
              };
              for (int i = 0, i2 = 0; i < 14; i++) {
                if (i2 >= 2) {
                  i2 = 0;
                }
                firstField[i] = (byte) (firstField[i] ^ firstKey[i2]);
                i2++;
              }
              // optInt returns -1 when the field is absent or not numeric, and the check below
              // treats -1 as missing.
              int firstValue = json.optInt(new String(firstField, StandardCharsets.UTF_8), -1);
              byte[] secondField = { };
              byte[] secondKey = { -95, 94};
              for (int i3 = 0, i4 = 0; i3 < 20; i3++) {
                if (i4 >= 2) {
                  i4 = 0;
                }
                secondField[i3] = (byte) (secondField[i3] ^ secondKey[i4]);
                i4++;
              }
              int secondValue = json.optInt(new String(secondField, StandardCharsets.UTF_8), -1);
              // The tag is set only when both values are present and the first does not exceed the
              // second; for example, 3 and 5 sets it, while 5 and 3 or a missing field does not.
              if (firstValue != -1 && secondValue != -1 && firstValue <= secondValue) {
                msg.tag = MessageJsonCodec.putIntField(msg.tag, 1);
              }
            } catch (JSONException e) {
              // Malformed rawJson escapes run as an unchecked exception before onSuccess is
              // reached.
              throw new RuntimeException(e);
            }
          }
          listener.onSuccess(null);
        }
      } else {
        // Only the two blacklist codes get a Rong error code; any other failure code leaves
        // errorCode null.
        RongIMClient.ErrorCode errorCode = null;
        if (code == SendMediaMsgResponseCode.CODE_SELF_BLACK_LIST.getCode()) {
          errorCode = RongIMClient.ErrorCode.LM_IN_YOUR_BLACKLISTED;
        } else if (code == SendMediaMsgResponseCode.CODE_OTHER_BLACK_LIST.getCode()) {
          errorCode = RongIMClient.ErrorCode.LM_IN_RECEIVER_BLACKLISTED;
        }
        int mappedCode = MessageUtils.mapErrorCode(errorCode);
        // Code 50001 with no blacklist match is kept as is; every other code is replaced by the
        // mapped value, so the self-blacklist code becomes mapErrorCode(LM_IN_YOUR_BLACKLISTED).
        if (errorCode != null || code != 50001) {
          code = mappedCode;
        }
        msg.onMessage(code, false, null);
        // After onMessage marks the failure, the message is dropped from the manager's cache by
        // its key.
        owner.owner.cache.remove(msg.getKey());
        if (listener != null) {
          // 50001 goes to onErrorCode; other codes go to onError with the Rong Message and
          // errorCode, which is null for failures that are not blacklist codes.
          if (code == 50001) {
            listener.onErrorCode(code);
          } else {
            listener.onError(message, errorCode);
          }
        }
      }
    } else if (listener != null) {
      // A result code other than 1, or a result of another type, reports UNKNOWN with no message;
      // with no listener nothing happens.
      listener.onError(null, RongIMClient.ErrorCode.UNKNOWN);
    }
  }
}
