/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts an activity and hands it to the caller once it is created. */
public final class b_2 {

    private b_2() {
    }

    /** What is done with the activity once it is created. */
    public interface a_2<T extends Activity> {
        void a(T activity);
    }

    public static <T extends Activity> void a(Context context, final Class<T> activityClass,
            final com.applovin.impl.sdk.a_2 activities, final a_2<T> onCreated) {
        activities.a(new com.applovin.impl.sdk.utils.a_2() {
            private boolean handled;

            @Override
            @SuppressWarnings("unchecked")
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!handled && activityClass.isInstance(activity)) {
                    handled = true;
                    onCreated.a((T) activity);
                }
            }
        });
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
