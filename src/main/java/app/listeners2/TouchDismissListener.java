package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.ui8.BottomDialog;

public class TouchDismissListener implements View.OnTouchListener {
    public final BottomDialog page;

    public TouchDismissListener(BottomDialog bottomDialog) {
        this.page = bottomDialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean touchPending = page.touchPending;

        if (touchPending) {
            page.stateSubject.emit(Boolean.FALSE);
            page.touchPending = false;
            return true;
        }

        return false;
    }
}
