/*
 * Stand-in for the LINE SDK's initializer (package w60 in the app's packaging), which no registry
 * serves: it keeps the application context that the SDK's parts use.
 */
package w60;

import android.content.Context;

public final class SdkInitializer {

    public static Context applicationContext;

    private SdkInitializer() {
    }

    public static void initialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }
}
