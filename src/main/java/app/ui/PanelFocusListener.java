/*
 * Colors the first input's underline in PhoneLoginView by focus.
 */
package app.ui;

import android.view.View;

import com.plusme.live.R;

import app.res.ResourceProvider;

/**
 * Colors the underline of the first input in {@link PhoneLoginView} by focus state.
 */
public class PanelFocusListener implements View.OnFocusChangeListener {
    public final PhoneLoginView owner;

    public PanelFocusListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.underLineText.setBackgroundColor(ResourceProvider.getInstance()
                .getColor(hasFocus ? R.color.mh : R.color.yl));
        // Only gaining focus is forwarded, as onActivated. Losing focus changes the color but
        // notifies no one.
        if (owner.widgetStateListener != null && hasFocus) {
            owner.widgetStateListener.onActivated();
        }
    }
}
