/*
 * Shows or hides the host's report button based on a loaded CardInfo: status 1 hides it (GONE) and
 * any other status shows it. A result that is not a CardInfo, a CardInfo with null content, and a
 * failure all leave the button as it is.
 */
package ui;

import android.view.View;

import app.gift.ui.GiftTargetView;
import app.dialog20.RequestDispatcher;
import app.session.CardInfo;

public class BannerVisibilityListener implements RequestDispatcher.ResultCallback {
    public final GiftTargetView host;

    public BannerVisibilityListener(GiftTargetView host_) {
        this.host = host_;
    }

    @Override
    public void onSuccess(Object result) {
        if ((null != result) && (result instanceof CardInfo)) {
            final CardInfo cardInfo = (CardInfo) result;
            if (null == cardInfo.profile) return;
            boolean hidden = cardInfo.status == 1;
            if (hidden) {
                this.host.reportButton.setVisibility(View.GONE);
            } else {
                this.host.reportButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
