/*
 * Sets the panel's hideButton from a CardInfo result: status 1 hides it, and any other status
 * shows it. Results that are null, not a CardInfo, or have null content leave the button
 * unchanged. Failures are ignored.
 */
package app.battle;

import android.view.View;

import app.session.CardInfo;
import app.dialog20.RequestDispatcher;

public class BadgeVisibilityListener implements RequestDispatcher.ResultCallback {
    public final PkBountyPanel control;

    public BadgeVisibilityListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && data instanceof CardInfo) {
            CardInfo info = (CardInfo) data;
            if (info.profile != null) {
                boolean vip = info.status == 1;
                control.hideButton.setVisibility(vip ? View.GONE : View.VISIBLE);
            }
        }
    }
}
