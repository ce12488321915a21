/*
 * Sends every SocialLoginProvider call on to a RewardedAdController created together with the
 * facade. Holder.instance provides one shared facade built with a null ViewUtils argument, which
 * the constructor ignores.
 */
package app.social;

import android.app.Activity;
import android.content.Context;

import app.ads2.RewardedAdController;
import app.im.bridge.ViewUtils;

public class SocialLoginFacade implements SocialLoginProvider {

    /**
     * Created with the facade and never reassigned, so every method call goes to this one object.
     */
    public final SocialLoginProvider delegate = new RewardedAdController();

    public SocialLoginFacade(ViewUtils fbProxy) {
    }

    public static class Holder {
        public static final SocialLoginFacade instance = new SocialLoginFacade(null);
    }

    @Override
    public void login(Activity activity, LoginCallback callback, String googleServerClientId) {
        delegate.login(activity, callback, googleServerClientId);
    }

    @Override
    public void logout(Activity activity, LoginCallback callback) {
        delegate.logout(activity, callback);
    }

    @Override
    public boolean isAvailable() {
        // Reports false if delegate is null; otherwise it returns the delegate's own availability.
        return delegate != null && delegate.isAvailable();
    }

    @Override
    public void init(Context context, String googleServerClientId, String adjustSdkToken) {
        delegate.init(context, googleServerClientId, adjustSdkToken);
    }
}
