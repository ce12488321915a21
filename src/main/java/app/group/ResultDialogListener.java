/*
 * Handles title bar component clicks for PullListActivity: only component type 2 sets RESULT_OK
 * and closes the screen, and all other types are ignored.
 */
package app.group;

import android.app.Activity;
import android.view.View;

import app.chat8.PullListActivity;
import app.ui.TitleBar2;

public class ResultDialogListener implements TitleBar2.ComponentClickListener {
    public final PullListActivity activity;

    public ResultDialogListener(PullListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(View view, byte type) {
        if (type == 2) {
            // The result is set before finish so that the calling screen receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
