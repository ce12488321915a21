/*
 * When code entry completes on the phone bind screen, copies the stored country code, the phone
 * number and the entered code into owner.request, then runs UnbindMobileTask on the background
 * executor. SnsBindResultCallback handles the result.
 */
package app.login.listener;

import app.session.UserProfile;

import app.ui.IdentifyingCodeView;

import java.util.concurrent.Executor;

import app.async.AsyncExecutors;

import login.task.UnbindMobileTask;

import app.login.ui.SnsPhoneBindActivity;
import app.login.ui.SnsBindResultCallback;

public class PhoneLoginRequestCallback implements IdentifyingCodeView.InputCompleteListener {

    public final SnsPhoneBindActivity owner;

    public PhoneLoginRequestCallback(SnsPhoneBindActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onInputComplete() {
        owner.showLoading();
        owner.hideKeyboard();
        UserProfile profile = owner.request;
        // The country code and number come from fields already stored on the owner, not from an
        // input view. profile is dereferenced here, so owner.request must be set by this point.
        profile.countryCode = owner.countryCode;
        profile.coverUrl = owner.phoneNumber;
        profile.school = owner.codeInput.getTextContent();
        UserProfile request = owner.request;
        SnsBindResultCallback callback = new SnsBindResultCallback(owner);
        if (request != null) {
            Executor executor = AsyncExecutors.background;
            // The task runs off the calling thread, and this method returns while loading is still
            // showing.
            executor.execute(new UnbindMobileTask(request, callback));
        }
    }

    @Override
    public void onInputCleared() {

    }
}
