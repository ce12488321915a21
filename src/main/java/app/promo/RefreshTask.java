/*
 * Reloads the signed-in user's profile and tells the recharge presenter when it changes. The
 * profile request is sent with the token read when the task runs. A matching reply updates the
 * level and VIP info in UserManager. The presenter's callback is then told, on the presenter's
 * handler, only if its activity is still alive.
 */
package app.promo;

import callback.ResultCallback;

import app.session.LiveApi;
import app.session.UserManager;
import app.session.UserProfile;

public class RefreshTask implements Runnable {
    public final RechargePresenter owner;

    public RefreshTask(RechargePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String currentToken = UserManager.instance.getToken();
        // The reply may arrive on another thread, which is why the UI notice is posted through
        // owner.handler.
        LiveApi.requestUrl(currentToken, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1 && data != null && data instanceof UserProfile) {
                    UserProfile profile = (UserProfile) data;
                    // The token is read again when the reply arrives. If the signed-in user
                    // changed in the meantime, the profile no longer matches and is dropped.
                    if (UserManager.instance.getToken().equals(profile.userId)) {
                        // UserManager is updated before the post, so the callback sees the new
                        // values when it runs.
                        UserManager.instance.setLevel(profile.age2);
                        UserManager.instance.setVipInfo(profile.vipLevelInfo);
                        owner.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The presenter's activity can finish while the request and the
                                // post are pending, so it is checked again here.
                                if (!owner.isActivityAlive()) {
                                    return;
                                }

                                if (owner.callback != null) {
                                    owner.callback.onAction();
                                }
                            }
                        });
                    }
                }
            }
        }, null);
    }
}
