/*
 * Handles completion of the verification-code input on the phone verify screen: it gathers the
 * typed country, account and code, places them on the clone of the current user profile, and
 * starts one of three login paths chosen by the activity's loginType. SMS mode runs a
 * CodeExistTask on the shared BaseLoginFlow executor. Password and SMS-retry modes launch the
 * runner that LoginRunnerFactory returns for 107, each with its own callback.
 */
package app.dialog19;

import androidx.media3.common.b0_2;

import app.factory.LoginRunnerFactory;
import app.login.LoginCallback3;
import app.login.PhoneVerifyActivity;
import app.login.PhoneVerifyCallback;
import app.request11.BaseLoginFlow;
import app.session.UserManager;
import app.session.UserProfile;
import login.task.CodeExistTask;
import app.ui.IdentifyingCodeView;

import com.beldetia.live.login.phone.PhoneLoginRunner;

import java.util.Objects;
import java.util.concurrent.Executor;

public class PhoneLoginAction implements IdentifyingCodeView.InputCompleteListener {
    public final PhoneVerifyActivity activity;
    
    public PhoneLoginAction(PhoneVerifyActivity ma) {
        this.activity = ma;
    }

    @Override
    public void onInputComplete() {
        // The timestamp and loading state are set before any branch runs, so they change even when
        // loginType matches no branch and no request is started.
        activity.lastTimestamp = System.currentTimeMillis();
        this.activity.showLoading();
        String countryName = this.activity.phoneInputView.getCountryName();
        String countryCode = this.activity.phoneInputView.getCountryCode();
        String account = this.activity.phoneInputView.getAccount();
        String content = this.activity.codeInputView.getTextContent();
        
        // The edits below go to the result of clone(), not to the object that getCurrentUser()
        // returns.
        UserProfile userProfile = UserManager.instance.getCurrentUser().clone();
        userProfile.countryName = countryName;
        userProfile.countryCode = countryCode;
        userProfile.coverUrl = account;
        userProfile.school = content;
        
        if (this.activity.loginType == PhoneVerifyActivity.MODE_SMS) {
            b0_2 callback = new b0_2(this.activity, 9);
            Executor executor = BaseLoginFlow.backgroundExecutor;
            CodeExistTask task = new CodeExistTask(userProfile, 5, callback);
            executor.execute(task);
        } else if (this.activity.loginType == PhoneVerifyActivity.MODE_PASSWORD) {
            BaseLoginFlow consumer = LoginRunnerFactory.create(107);
            // A null runner from the factory throws NullPointerException here, before launch is
            // reached.
            Objects.requireNonNull(consumer);
            consumer.launch(this.activity, userProfile, new LoginCallback3(this.activity, countryName, countryCode, account), false);
        } else if (this.activity.loginType == PhoneVerifyActivity.MODE_SMS_RETRY) {
            BaseLoginFlow consumer1 = LoginRunnerFactory.create(107);
            // The instanceof test is false for null, so a null runner skips the flag and is still
            // caught by the requireNonNull below.
            if (consumer1 instanceof PhoneLoginRunner) {
                ((PhoneLoginRunner) consumer1).smsRetry = true;
            }
            Objects.requireNonNull(consumer1);
            consumer1.launch(this.activity, userProfile, new PhoneVerifyCallback(this.activity, userProfile, countryName), false);
        }
    }

    @Override
    public void onInputCleared() {
    }
}
