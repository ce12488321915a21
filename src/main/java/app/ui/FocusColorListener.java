package app.ui;

import android.view.View;

import com.plusme.live.R;

import app.res.ResourceProvider;

/**
 * Colors the account label of {@link LoginFormView} by focus state and forwards the change.
 */
public class FocusColorListener implements View.OnFocusChangeListener {
    public final LoginFormView owner;

    public FocusColorListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.accountLabel.setBackgroundColor(ResourceProvider.getInstance()
                .getColor(hasFocus ? R.color.mh : R.color.yl));
        if (owner.focusListener != null) {
            owner.focusListener.onEmailBlur(hasFocus);
        }
    }
}
