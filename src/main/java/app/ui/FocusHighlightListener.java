package app.ui;

import android.view.View;

import com.plusme.live.R;

import app.res.ResourceProvider;

/**
 * Colors the password label of {@link LoginFormView} by focus state and forwards the change.
 */
public class FocusHighlightListener implements View.OnFocusChangeListener {
    public final LoginFormView owner;

    public FocusHighlightListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.passwordLabel.setBackgroundColor(ResourceProvider.getInstance()
                .getColor(hasFocus ? R.color.mh : R.color.yl));
        if (owner.focusListener != null) {
            owner.focusListener.onEmailFocus(hasFocus);
        }
    }
}
