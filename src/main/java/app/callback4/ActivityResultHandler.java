/*
 * Callback contract that receives an activity's request code, result code and result intent.
 */
package app.callback4;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
