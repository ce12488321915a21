/*
 * Contract for a login backend: check availability, initialize with a context and two ids, then
 * log in or out through LoginCallback.
 */
package app.social;

import android.app.Activity;
import android.content.Context;

public interface SocialLoginProvider {
    boolean isAvailable();

    void init(Context context, String clientId, String webClientId);

    void login(Activity activity, LoginCallback callback, String requestCode);

    void logout(Activity activity, LoginCallback callback);
}
