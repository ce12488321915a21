/*
 * Receives an AnchorSubVipInfo, stores it on the group-guide dialog for the action button to read,
 * and picks the guide text and footer visibility from its state.
 */
package listener;

import android.view.View;

import androidx.core.util.Consumer;

import app.widget.TextHelper;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionGroupGuideDialog;
import com.plusme.live.R;

public class VipInfoConsumer implements Consumer {

    private final AnchorSubscriptionGroupGuideDialog dialog;

    public VipInfoConsumer(AnchorSubscriptionGroupGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object o) {
        // Anything other than an AnchorSubVipInfo makes this cast throw ClassCastException.
        AnchorSubVipInfo info = (AnchorSubVipInfo) o;
        // A null value leaves the previously stored vipInfo and the current text and footer
        // unchanged.
        if (info == null) {
            return;
        }

        dialog.vipInfo = info;

        // States 0 and 1 keep the footer visible, and state 2 hides it. Any other state stores the
        // info but leaves the text and footer as they were.
        if (info.state == 0) {
            TextHelper.setTextFromResource(R.string.vv, dialog.guideText);
            dialog.footerView.setVisibility(View.VISIBLE);
        } else if (info.state == 1) {
            TextHelper.setTextFromResource(R.string.vs, dialog.guideText);
            dialog.footerView.setVisibility(View.VISIBLE);
        } else if (info.state == 2) {
            TextHelper.setTextFromResource(R.string.vw, dialog.guideText);
            dialog.footerView.setVisibility(View.GONE);
        }
    }
}
