/*
 * Singleton holder for Facebook login, with a result callback that turns the SDK's outcomes into
 * numbered events for the app's login handler. On success it makes the access token current. It
 * then either reports event 2 at once, or, when a profile fetch is requested, starts an
 * asynchronous Graph me request whose result goes to FacebookProfileCallback. Cancel becomes event
 * 3 and error becomes event 4.
 */
package app.facebook.auth;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import java.nio.charset.StandardCharsets;

import app.facebook.LoginCallbackHandler;

public class FacebookLoginManager {
   public static FacebookLoginManager instance;
   public CallbackManager callbackManager = null;

   /**
    * Creates the shared instance lazily, checking again inside the class lock so that two threads
    * racing on first use create only one.
    */
   public static FacebookLoginManager getInstance() {
      if (instance == null) {
         synchronized (FacebookLoginManager.class) {
            if (instance == null) {
               instance = new FacebookLoginManager();
            }
         }
      }
      return instance;
   }

   public static class LoginCallback implements FacebookCallback<LoginResult> {
      public boolean fetchProfile;
      /**
       * When non-null this must be a LoginCallbackHandler, because every callback method casts it
       * to that type; null drops all events.
       */
      public AuthCallback callback;

      public LoginCallback(boolean fetchProfile, AuthCallback callback) {
         this.fetchProfile = fetchProfile;
         this.callback = callback;
      }

      @Override
      public void onCancel() {
         AuthCallback callback = this.callback;
         if (callback != null) {
            ((LoginCallbackHandler) callback).handleEvent(3, null);
         }

      }

      @Override
      public void onError(FacebookException error) {
         AuthCallback callback = this.callback;
         if (callback != null) {
            ((LoginCallbackHandler) callback).handleEvent(4, error);
         }

      }

      @Override
      public void onSuccess(LoginResult result) {
         // With fetchProfile set, the handler is told about the result later, by
         // FacebookProfileCallback, and not here.
         if (this.fetchProfile) {
            // In both branches the token is made current only when present, before any handler
            // hears of the result.
            if (result.getAccessToken() != null) {
               AccessToken.setCurrentAccessToken(result.getAccessToken());
            }

            // The me request holds this callback and the login result, so the profile callback can
            // reach both the handler and the token.
            GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(),
                  new FacebookProfileCallback(this, result));
            Bundle parameters = new Bundle();

            // XOR-decode the parameter key
            byte[] keyBytes = {};
            byte[] keyMask = { 24, 84 };
            int i = 0;
            int j = 0;
            while (i < 6) {
               if (j >= 2) {
                  j = 0;
               }
               keyBytes[i] ^= keyMask[j];
               i++;
               j++;
            }
            String key = new String(keyBytes, StandardCharsets.UTF_8);

            // XOR-decode the parameter value
            byte[] valueBytes = {};
            byte[] valueMask = { 72, 54 };
            int k = 0;
            int m = 0;
            while (k < 7) {
               if (m >= 2) {
                  m = 0;
               }
               valueBytes[k] ^= valueMask[m];
               k++;
               m++;
            }
            parameters.putString(key, new String(valueBytes, StandardCharsets.UTF_8));
            request.setParameters(parameters);
            request.executeAsync();
         } else {
            if (result.getAccessToken() != null) {
               AccessToken.setCurrentAccessToken(result.getAccessToken());
            }

            AuthCallback callback = this.callback;
            if (callback != null) {
               LoginCallbackHandler handler = (LoginCallbackHandler) callback;
               handler.handleEvent(2, null);
            }
         }

      }
   }
}
