/*
 * Title bar component listener for the notice list screen that calls onBackPressed when the
 * clicked component's type is 2 and ignores every other type.
 */
package app.listeners2;

import android.view.View;

import app.ui.TitleBar2;
import app.ui8.NoticeListActivity;

public class BackPressListener2 implements TitleBar2.ComponentClickListener {
    public final NoticeListActivity dialog;

    public BackPressListener2(NoticeListActivity activity) {
        this.dialog = activity;
    }

    @Override
    public void onComponentClick(View v, byte type) {
        if (type == 2) {
            dialog.onBackPressed();
        }
    }
}
