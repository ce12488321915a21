/*
 * Shared, lazily created requester. It builds a say-hi type request for one user and enqueues it
 * on the HTTP manager, sending the reply to a callback that holds the user and the caller's
 * callback.
 */
package app.sayhi2;

import app.sayhi.SayhiTypeRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.sayhi.bean.NewUserInfo;

public class SayhiRequester {
   public static SayhiRequester instance;
   public static SayhiRequester getInstance() {
      if (instance == null) {
         instance = new SayhiRequester();
      }
      return instance;
   }

   public void sendSayhi(String unioKey, NewUserInfo model, SayhiCallback callback) {
      // model must be non-null, because its uid is read before the request is sent.
      SayhiTypeRequest request = new SayhiTypeRequest(unioKey, model.getUid(), new SayhiResultCallback(this, model, callback));
      HttpManager.getInstance().enqueue(request);
   }
}
