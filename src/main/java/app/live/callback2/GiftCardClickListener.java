/*
 * Handles the click and close actions of a recharge prompt in a live chat fragment, reporting a
 * separate stat for each.
 */
package app.live.callback2;

import app.dialog6.PermissionHelper;
import app.livechat.LiveChatFragment;
import app.util.StatsReporter;

import com.beldetia.user.fra.BaseFra;

import recharge.RechargeRequester;

public class GiftCardClickListener implements RechargeRequester.Listener {

    public final LiveChatFragment fragment;

    public GiftCardClickListener(LiveChatFragment liveChatFragment) {
        fragment = liveChatFragment;
    }

    @Override
    public void onClick() {
        BaseFra fragment = this.fragment;
        int i = LiveChatFragment.STATE_IDLE;
        // The attached activity is passed to the permission helper's app details settings call.
        PermissionHelper.openAppDetailsSettings(fragment.attachedActivity);
        // Stat ids 15801 and 15802 tell click and close apart; both send an empty extra string.
        StatsReporter.report(15801, "");
    }

    @Override
    public void onClose() {
        StatsReporter.report(15802, "");
    }

}
