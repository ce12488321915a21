/*
 * Colors the password title in PhoneLoginView by focus.
 */
package app.ui;

import android.view.View;

import com.plusme.live.R;

import app.res.ResourceProvider;

/**
 * Colors the password title in {@link PhoneLoginView} by focus state.
 */
public class PanelLabelFocusListener implements View.OnFocusChangeListener {
    public final PhoneLoginView owner;

    public PanelLabelFocusListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.passwordTitle.setBackgroundColor(ResourceProvider.getInstance()
                .getColor(hasFocus ? R.color.mh : R.color.yl));
        // Gaining focus on the password field sends onDeactivated, the counterpart of the
        // onActivated sent when the first input gains focus. Losing focus notifies no one.
        if (owner.widgetStateListener != null && hasFocus) {
            owner.widgetStateListener.onDeactivated();
        }
    }
}
