/*
 * Once the code input is complete, fills the owner's shared request with the country code, the
 * account and the entered code, then runs BindMobileTask on the background executor.
 * PhoneBindResultCallback receives the outcome.
 */
package app.login.listener;

import app.session.UserProfile;

import app.ui.IdentifyingCodeView;

import java.util.concurrent.Executor;

import app.async.AsyncExecutors;

import login.task.BindMobileTask;

import app.login.ui.PhoneLoginActivity;
import app.login.ui.PhoneBindResultCallback;

public class LoginRequestCallback implements IdentifyingCodeView.InputCompleteListener {

    public final PhoneLoginActivity owner;

    public LoginRequestCallback(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onInputComplete() {
        owner.showLoading();
        owner.hideKeyboard();
        // owner.request is written here before the check below, so it must already be set when
        // input completes.
        owner.request.countryCode = owner.phoneInput.getCountryCode();
        owner.request.coverUrl = owner.phoneInput.getAccount();
        owner.request.school = owner.codeInput.getTextContent();
        UserProfile request = owner.request;
        PhoneBindResultCallback callback = new PhoneBindResultCallback(owner);
        if (request != null) {
            Executor executor = AsyncExecutors.background;
            // The task runs on the shared background executor, so this method returns at once
            // while loading is still shown.
            executor.execute(new BindMobileTask(request, callback));
        }
    }

    @Override
    public void onInputCleared() {

    }
}
