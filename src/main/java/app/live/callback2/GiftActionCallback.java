/*
 * Serves several listener interfaces for an abstract live chat fragment, with each method
 * forwarding to the host. Act results open the game dialog, and text changes set the host's live
 * code. A selected gift product exits the room, turns interception on and sends a gift-selected
 * event. A task result shows the host's subtitle, with a token suffix, in a confirm dialog. The
 * type field is read only by onTextChanged.
 */
package app.live.callback2;

import android.text.TextUtils;

import com.app.immsg.msg.ApolloTaskMsgContent;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.galvatix.video.chat.gift_v2.travelgift.TravelRewardDialog;
import com.galvatix.video.chat.guide.NewUserShowGiftFraGuideDialog;
import com.galvatix.video.chat.presenter.act.LowModeActPresenter;

import app.camera.MemoryStats;

import app.data.Product;

import events.LiveEventHub;

import app.gift.GiftController;

import app.livechat.AbstractLiveChatFragment;

import app.navigation.Version;

import app.session.UserManager;

import java.util.HashMap;

public final class GiftActionCallback implements NewUserShowGiftFraGuideDialog.GuideListener,
        LowModeActPresenter.OnActResultListener, LiveEventHub.GiftSelectListener,
        ApolloTaskMsgContent.ResultCallback, TravelRewardDialog.DialogHost {
    public final int type;
    public final AbstractLiveChatFragment host;

    public GiftActionCallback(AbstractLiveChatFragment host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onActResult(int i, String msg, HashMap hashMap) {
        AbstractLiveChatFragment fragment = host;
        String TAG = AbstractLiveChatFragment.TAG;
        fragment.showGameDialog(i, msg, hashMap, null);
    }

    @Override
    public void onTextChanged(String newText) {
        // Type 2 and every other value store the new text into the host's live code in the same
        // way.
        switch (type) {
            default:
                host.liveCode = newText;
                return;
            case 2:
                host.liveCode = newText;
        }
    }

    @Override
    public void onGiftSelected(Product product) {
        AbstractLiveChatFragment fragment = host;
        String TAG = AbstractLiveChatFragment.TAG;
        fragment.exitRoom();
        fragment.shouldIntercept(true);
        // Memory stats with count 10, wrapped in a Version, travel with the gift info to
        // sendGiftSelected.
        MemoryStats stats = new MemoryStats(1);
        stats.count = 10;
        Version version = new Version(stats);
        GiftSelectedInfo.Builder builder = new GiftSelectedInfo.Builder();
        // The builder carries the product's group and id and marks the selection as a gift.
        builder.setGroup(product.group);
        builder.productId = product.productId;
        builder.selectedType = GiftSelectedInfo.GiftSelectedType.GIFT;
        fragment.sendGiftSelected(new GiftSelectedInfo(builder), version);
        GiftController controller = fragment.giftPanel;
        // Panel exposure code 101 is reported only when the host has a gift panel.
        if (controller != null) {
            controller.reportPanelExposure(101);
        }
    }

    @Override
    public void onResult(String result) {
        AbstractLiveChatFragment fragment = host;
        String TAG = AbstractLiveChatFragment.TAG;
        String subtitle = fragment.getSubtitle();
        // An empty or null subtitle means no dialog is shown.
        if (TextUtils.isEmpty(subtitle)) {
            return;
        }
        // The current user's token is joined on through appendSuffix before the confirm dialog
        // opens.
        subtitle = fragment.appendSuffix(subtitle, UserManager.instance.getToken());
        fragment.showConfirm(subtitle, true, false, false, null);
    }
}
