package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/** Takes over a launch: whether it applies to the activity and its intent, and handling it. */
public interface LaunchInterceptor {
    boolean handle(@NonNull Activity activity);

    boolean canHandle(Activity activity, Intent intent);
}
