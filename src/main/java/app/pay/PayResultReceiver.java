/*
 * Receives the user-profile result that PaymentPresenter requests after a payment. For status 1
 * with a matching UserProfile, it updates the stored level and announces success on EventBus. The
 * update is posted to the presenter's main-looper handler, so it runs on the UI thread.
 */
package app.pay;

import de.greenrobot.event.EventBus;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.session.UserProfile;

public class PayResultReceiver implements ResultCallback {

    public final PaymentPresenter presenter;

    public PayResultReceiver(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int status, Object data) {
        switch (status) {
            // Any other status, or data that is null or not a UserProfile, is ignored.
            case 1:
                if (data != null
                    && data instanceof UserProfile) {
                    UserProfile profile = (UserProfile) data;
                    // A profile whose userId differs from the current token is dropped, so that
                    // result changes nothing.
                    if (!UserManager.instance.getToken().equals(profile.userId)) {
                        return;
                    }
                    presenter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (profile == null) {
                                return;
                            }
                            // age2 becomes the new level and is also passed to PaySuccessEvent,
                            // with the profile's userId as the event's first argument.
                            UserManager.instance.setLevel(profile.age2);
                            EventBus.getDefault().post(new PaySuccessEvent(profile.userId,
                                profile.age2));
                        }
                    });

                }
                break;

            default:
                break;
        }

    }
}
