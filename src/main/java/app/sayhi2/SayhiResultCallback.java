/*
 * Keeps the requester, the target user and the caller's callback for when the network reply
 * arrives. It posts every result to the UI thread inside a SayhiResultRunnable, so the later
 * handling runs on the UI thread.
 */
package app.sayhi2;

import app.async.MainHandler;
import app.media2.ResultCallback;

import com.beldetia.live.activity.sayhi.bean.NewUserInfo;

public class SayhiResultCallback implements ResultCallback {
   public final SayhiCallback callback;
   public final SayhiRequester requester;
   public final NewUserInfo info;

   public SayhiResultCallback(SayhiRequester requester, NewUserInfo model, SayhiCallback callback) {
      this.requester = requester;
      this.info = model;
      this.callback = callback;
   }

   @Override
   public void onResult(int result, Object object) {
      MainHandler.runOnUiThread(new SayhiResultRunnable(this,object,result));
   }
}
