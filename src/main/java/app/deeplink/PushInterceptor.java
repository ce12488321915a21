/*
 * Lets a component check an activity, then take over handling of a push intent.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface PushInterceptor {
    boolean shouldIntercept(@NonNull Activity activity);
    boolean intercept(Activity activity, Intent pushIntent);
}
