/*
 * Receives the Graph me response after a profile-fetching Facebook login and turns it into the
 * app's login result. A non-null JSON object yields a cloned user profile carrying the token, plus
 * an SNS account record filled from fields read by decoded names. These go to the helper's result
 * callback with code 1. A null object becomes a FacebookException, passed to the handler as event
 * 1.
 */
package app.facebook.auth;

import app.session.UserProfile;
import app.session.UserManager;

import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.facebook.LoginCallbackHandler;
import app.facebook.FacebookLoginHelper;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
   public final FacebookLoginManager.LoginCallback listener;
   public final LoginResult loginResult;

   public FacebookProfileCallback(FacebookLoginManager.LoginCallback listener, LoginResult loginResult) {
      this.listener = listener;
      this.loginResult = loginResult;
   }

   @Override
   public void onCompleted(JSONObject object, GraphResponse response) {
      if (object != null) {
         // Starts from a clone of the current user, then clears nickname and avatar in that copy.
         UserProfile profile = UserManager.instance.getCurrentUser().clone();
         profile.nickname = "";
         profile.avatar = "";
         AccessToken at = this.loginResult.getAccessToken();
         if (at != null) {
            profile.accessToken = at.getToken();
         }

         SnsAccountBO snsAccount = new SnsAccountBO();
         XorCodec codec = ChatUtils.decoderB;
         snsAccount.platform = codec.decode(new byte[0], new byte[0]);
         snsAccount.displayName = object.optString(codec.decode(new byte[0], new byte[0]));
         snsAccount.userId = object.optString(codec.decode(new byte[0], new byte[0]));
         // A missing token gives an empty string here, while profile.accessToken keeps whatever
         // the clone held.
         snsAccount.accessToken = at != null ? at.getToken() : "";
         AuthCallback callback = this.listener.callback;
         if (callback != null) {
            LoginCallbackHandler handler = (LoginCallbackHandler) callback;
            Objects.requireNonNull(handler);
            // The SNS account is stored in a static field of BaseLoginFlow before any result is
            // delivered, so it is set even when the helper has no callback.
            BaseLoginFlow.snsAccount = snsAccount;
            ResultCallback resultCallback = handler.helper.callback;
            if (resultCallback != null) {
               FacebookLoginHelper helper;
               // requestCode is set to 1 while holding the callback's lock, but onResult itself
               // runs outside that lock.
               synchronized (resultCallback) {
                  helper = handler.helper;
                  helper.requestCode = 1;
               }
               helper.callback.onResult(1, profile);
            }
         }

      } else {
         // XOR-decode the error message
         final byte[] messageBytes = {};
         byte[] mask = { (byte) 0xB6, (byte) 0x85 };
         int i = 0;
         int j = 0;

         for (int length = messageBytes.length; i < length; ++i) {
            if (j >= mask.length) {
               j = 0;
            }

            messageBytes[i] ^= mask[j];
            ++j;
         }
         String message = new String(messageBytes, StandardCharsets.UTF_8);
         // The decoded text becomes the exception's message, which reaches the handler as event 1.
         FacebookException error = new FacebookException(message);

         AuthCallback callback = this.listener.callback;
         if (callback != null) {
            ((LoginCallbackHandler) callback).handleEvent(1, error);
         }

      }
   }
}
