/*
 * A BaseLoginFlow whose launch, onActivityResult and performLogin all do nothing, so selecting it
 * leaves those steps without effect; anything else comes from BaseLoginFlow.
 */
package app.request11;

import android.app.Activity;
import android.content.Intent;

import app.media2.ResultCallback;
import app.session.UserProfile;

public class NoOpRequestHandler extends BaseLoginFlow {

    @Override
    public void launch(Activity activity, UserProfile profile, ResultCallback callback, boolean force) {
        // no-op
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no-op
    }

    @Override
    public void performLogin(UserProfile profile) {
        // no-op
    }
}
