/*
 * Contract for a login flow: it is initialized with a context, launched for an activity and
 * profile with a result callback, and handed the activity's onActivityResult.
 */
package app.request11;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.media2.ResultCallback;
import app.session.UserProfile;

public interface Launcher {
    void initialize(Context context);
    void launch(Activity activity, UserProfile profile, ResultCallback callback, boolean force);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
