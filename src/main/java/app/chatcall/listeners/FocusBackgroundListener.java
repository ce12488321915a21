/*
 * Swaps the background of a FeedbackDialog's inputField between drawable aht when focus is gained
 * and aho when it is lost, fetching each drawable from the shared ResourceProvider.
 */
package app.chatcall.listeners;

import android.view.View;

import com.plusme.live.R;

import app.chatcall.guide.FeedbackDialog;

import app.res.ResourceProvider;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {

    public final FeedbackDialog owner;

    public FocusBackgroundListener(FeedbackDialog provider) {
        this.owner = provider;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        FeedbackDialog fb = owner;
        if (focused) {
            fb.inputField.setBackground(
                    ResourceProvider.getInstance().getDrawable(R.drawable.aht));
        } else {
            fb.inputField.setBackground(
                    ResourceProvider.getInstance().getDrawable(R.drawable.aho));
        }
    }
}
