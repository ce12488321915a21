/*
 * Interface for receiving an activity together with an integer action code.
 */
package callback2;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityAction(Activity activity, int action);
}
