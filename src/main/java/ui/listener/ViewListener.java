/*
 * Callback that receives a view together with an integer event id.
 */
package ui.listener;

import android.view.View;

public interface ViewListener {
    void onViewEvent(View view, int eventId);
}
