/*
 * A single method to start an Intent with a request code, like startActivityForResult.
 */
package app.pinning.request;

import android.content.Intent;

public interface ActivityLauncher {
    void launchIntent(Intent intent, int requestCode);
}
