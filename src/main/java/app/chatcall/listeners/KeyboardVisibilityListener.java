/*
 * Watches global layout changes to detect the soft keyboard for a FeedbackDialog. It calls
 * adjustForKeyboard once on each show or hide, using the dialog's initialized flag as the
 * remembered state.
 */
package app.chatcall.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import app.chatcall.guide.FeedbackDialog;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FeedbackDialog owner;

    public KeyboardVisibilityListener(FeedbackDialog feedbackDialog) {
        this.owner = feedbackDialog;
    }

    @Override
    public void onGlobalLayout() {
        FeedbackDialog feedbackDialog = this.owner;
        Context context = feedbackDialog.context;
        // Only an Activity context has a content view to measure; any other context ignores the
        // event.
        if (!(context instanceof Activity)) {
            return;
        }
        View contentView = ((Activity) context).findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        android.graphics.Rect visibleArea = new android.graphics.Rect();
        contentView.getWindowVisibleDisplayFrame(visibleArea);

        int contentHeight = contentView.getHeight();
        int visibleHeight = visibleArea.bottom - visibleArea.top;

        // the keyboard counts as shown when less than three quarters of the content stay visible
        boolean keyboardVisible = visibleHeight < contentHeight * 0.75;

        // initialized acts as an edge detector, so repeated layouts while the keyboard stays up or
        // down call nothing. Example: a content height of 2000 px and a visible height of 1400 px
        // give 1400 < 1500, so the keyboard is reported shown once, with 1400. Visible height back
        // at 2000 reports it hidden, with 2000.
        if (keyboardVisible && !feedbackDialog.initialized) {
            feedbackDialog.initialized = true;
            feedbackDialog.adjustForKeyboard(true, visibleHeight);
        } else if (!keyboardVisible && feedbackDialog.initialized) {
            feedbackDialog.initialized = false;
            feedbackDialog.adjustForKeyboard(false, contentHeight);
        }
    }
}
