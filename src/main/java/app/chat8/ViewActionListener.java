/*
 * Handles title-bar component clicks for the message list. Component 2 finishes the activity with
 * result -1 (Activity.RESULT_OK). Component 3 opens a bottom dialog. Every other value is ignored.
 */
package app.chat8;

import android.view.View;

import app.dialog20.DialogHelper;

import app.media2.ResultCallback;

import app.ui.TitleBar2;

public class ViewActionListener implements TitleBar2.ComponentClickListener {
    public final MessageListActivity activity;

    public ViewActionListener(final MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(final View view, final byte b) {
        if (b != 2) {
            if (b == 3) {
                // The bottom dialog gets a callback that does nothing with its result.
                activity.dialog = DialogHelper.showBottomDialog(activity, new ResultCallback() {
                    @Override
                    public void onResult(int n, Object o) {
                    }
                });
                // The dialog is shown only if it was created and the activity is not finishing,
                // since showing a dialog on a finishing activity can fail its window token.
                if (activity.dialog != null && !activity.isFinishing()) {
                    activity.dialog.show();
                }
            }
        } else {
            activity.setResult(-1);
            activity.finish();
        }
    }
}
