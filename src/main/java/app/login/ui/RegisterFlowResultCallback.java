/*
 * Decides what PasswordSetActivity does next after a password-setting request, with all work
 * posted to the activity's main handler. On status 1 the activity's flowType selects the next
 * step. For 2 it posts an event and finishes with a result. For 1 it opens profile setup. For 4 it
 * starts login flow 104 with a user filled from the activity. Other flowType values do nothing.
 * Any status other than 1 dismisses loading and shows the inx error with that status.
 */
package app.login.ui;

import app.util.EventBus;
import app.factory.ErrorCodeHandler;
import app.factory.LoginRunnerFactory;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.session.UserManager;
import app.session.UserProfile;
import com.plusme.live.R;
import social.login.SnsAccountSync;

public class RegisterFlowResultCallback implements ResultCallback {

    public final PasswordSetActivity activity;

    public RegisterFlowResultCallback(PasswordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object response) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case 1: {

                        PasswordSetActivity instance = RegisterFlowResultCallback.this.activity;
                        // Only the values 1, 2 and 4 are handled. Any other value leaves the
                        // screen as it is, and loading is not dismissed on this success path.
                        int operation = instance.flowType;
                        if (operation == 2) {
                            EventBus.getInstance().post(new SnsAccountSync.EmptyArg());
                            // -1 equals Activity.RESULT_OK, which is what the caller receives
                            // before the transition finish.
                            instance.setResult(-1);
                            instance.finishWithTransition();
                        } else if (operation == 1) {
                            ProfileSetupActivity.launch(instance, instance.mode);
                        } else if (operation == 4) {
                            // The clone takes phone, token, extra and the typed password from the
                            // activity before being handed to the flow and to
                            // ActionResultCallback.
                            UserProfile user = UserManager.instance.getCurrentUser().clone();
                            user.phone = instance.phone;
                            user.token = instance.token;
                            user.coverUrl = instance.extra;
                            user.password = instance.passwordView.getPassword();
                            // Flow type 104 is created by LoginRunnerFactory, and the same user
                            // object goes to both the flow and its callback.
                            BaseLoginFlow flow = LoginRunnerFactory.create(104);
                            flow.launch(instance, user, new ActionResultCallback(instance, user), false);
                        }
                        break;
                    }
                    default:
                        RegisterFlowResultCallback.this.activity.dismissLoading();
                        int error = status;
                        // The raw status is wrapped in StatusCode so the shown error carries the
                        // numeric reason.
                        ErrorCodeHandler.getInstance().showError(R.string.inx, new ErrorCodeHandler.StatusCode(error));
                        break;
                }
            }
        });
    }
}
