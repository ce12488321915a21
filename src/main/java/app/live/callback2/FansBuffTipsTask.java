/*
 * Handles a profile lookup result for a live chat room. It either shows a one-time fans-buff gift
 * tips dialog or sends a gift straight through the room's gift panel. The constructor captures the
 * room fragment, a result type, the result object and a send flag, and run reads each of them
 * once. Only a type of 1 carrying a ProfileRequest.ProfileResult does anything; any other type or
 * payload is ignored.
 */
package app.live.callback2;

import androidx.fragment.app.FragmentManager;

import app.core3.AppManager;
import app.gift.GiftController;
import app.gift.GiftPanelDialog;
import app.livechat.AbstractLiveChatFragment;
import app.session.UserManager;
import app.support2.Preferences;

import com.galvatix.video.chat.welvilio.FansBuffGIftTipsDialog;

import io.ProfileRequest;

import java.util.Objects;

public final class FansBuffTipsTask implements Runnable {
    public final int type;
    public final Object payload;
    public final boolean flag;
    public final AbstractLiveChatFragment room;

    public FansBuffTipsTask(AbstractLiveChatFragment fragment, int value, Object obj, boolean v) {
        room = fragment;
        type = value;
        payload = obj;
        flag = v;
    }

    @Override
    public final void run() {
        AbstractLiveChatFragment fragment = room;
        int value = type;
        Object obj = payload;
        boolean v = flag;
        String tag = AbstractLiveChatFragment.TAG;
        Objects.requireNonNull(fragment);
        // The instanceof check already rejects null, so the obj != null test only stops the check
        // early.
        if (value == 1 && obj != null && obj instanceof ProfileRequest.ProfileResult) {
            // A uid of 0 is the only case that can lead to the tips dialog; any other uid sends
            // the gift at once through the outer else branch.
            if (((ProfileRequest.ProfileResult) obj).uid == 0) {
                // The shown state is looked up per login token. When it already records the tips
                // as shown, the dialog is skipped and the gift is sent directly.
                if (!Preferences.getInstance(AppManager.getAppContext()).isTipsShown(UserManager.instance.getToken())) {
                    FansBuffGIftTipsDialog buffGIftTipsDialog = new FansBuffGIftTipsDialog();
                    // The dialog's callback is built from the same fragment and flag v that this
                    // run uses.
                    buffGIftTipsDialog.callback = new com.applovin.exoplayer2.a.k_2(fragment, v);
                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                    int dialogType = FansBuffGIftTipsDialog.UNSET_VALUE;
                    // The dialog uses the fragment's child fragment manager, so it is tied to the
                    // room fragment rather than to the activity.
                    buffGIftTipsDialog.show2(childFragmentManager, "FansBuffGIftTipsDialog");
                } else {
                    // The gift controller and its panel are each checked for null; if either is
                    // missing, no gift is sent and nothing else happens.
                    GiftController giftController = fragment.giftPanel;
                    if (giftController != null) {
                        GiftPanelDialog panelDialog = giftController.giftPanel;
                        if (panelDialog != null) {
                            panelDialog.sendGift(v);
                        }
                    }
                }
            } else {
                GiftController giftController2 = fragment.giftPanel;
                if (giftController2 != null) {
                    GiftPanelDialog panelDialog2 = giftController2.giftPanel;
                    if (panelDialog2 != null) {
                        panelDialog2.sendGift(v);
                    }
                }
            }
        }
    }
}
