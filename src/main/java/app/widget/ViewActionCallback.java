/*
 * Receives a FlowTagLayout, a view in it, and an int value.
 */
package app.widget;

import android.view.View;

public interface ViewActionCallback {
    void onViewAction(FlowTagLayout grid, View view, int data);
}
