/*
 * Shows hideButton for any CardInfo status other than 1 and hides it for status 1. Data that is
 * null, of another type, or has null content changes nothing. onFailure makes no change.
 */
package app.battle;

import android.view.View;

import app.dialog20.RequestDispatcher;
import app.session.CardInfo;

public class PanelVisibilityListener implements RequestDispatcher.ResultCallback {
    public final PkBountyPanel control;

    public PanelVisibilityListener(PkBountyPanel control) {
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
                int status = info.status;
                boolean vip = status == 1;
                control.hideButton.setVisibility(vip ? View.GONE : View.VISIBLE);
            }
        }
    }
}
