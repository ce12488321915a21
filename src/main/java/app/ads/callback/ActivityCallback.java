/*
 * Callback interface that hands a ready Activity to its implementer.
 */
package app.ads.callback;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
