/*
 * Runnable that finishes opening a reward box on the chat screen. It always hides the loading
 * indicator. When the type is 1 and the payload is an OpenResult, it copies the opened gift into a
 * gift info object and writes the new status and gift back into the chat message's stored JSON. It
 * then saves and redraws that message, shows the gift dialog and tells the activity the box was
 * opened. Any other type or payload only dismisses the loading indicator.
 */
package app.chat.listener;

import app.letter.ui.GiftDialog;
import app.reward.RewardBoxApi;
import app.store.MessageDaoImpl;
import app.store.MessageStore;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;

import com.beldetia.letter.data.LegionRewardBoxGiftInfo;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.plusme.live.R;

public final class GiftRewardRunnable implements Runnable {
    public final ChatNavigator activity;
    public final int type;
    public final Object payload;
    public final ChatMessage item;
    public final String fromId;
    public final String toId;

    public GiftRewardRunnable(ChatNavigator activity, int type, Object payload, ChatMessage item, String fromId, String toId) {
        this.activity = activity;
        this.type = type;
        this.payload = payload;
        this.item = item;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public final void run() {
        // Loading is dismissed before the payload is checked, so an unexpected result still clears
        // the indicator.
        activity.dismissLoading();
        if (type == 1 && payload instanceof RewardBoxApi.OpenResult) {
            RewardBoxApi.OpenResult result = (RewardBoxApi.OpenResult) payload;
            int status = result.status;
            LegionRewardBoxGiftInfo giftInfo = new LegionRewardBoxGiftInfo();
            giftInfo.giftId = result.id;
            giftInfo.giftName = result.name;
            giftInfo.giftIcon = result.icon;
            if (item != null) {
                // The box JSON is decoded from the message, changed and re-encoded, so fields
                // other than status and giftInfo keep their stored values. If decoding yields
                // null, the message stays unchanged but the dialog still shows.
                MessageJsonCodec.RewardBox box = MessageJsonCodec.parseRewardBox(item.content);
                if (box != null) {
                    box.status = status;
                    box.giftInfo = giftInfo;
                    item.content = MessageJsonCodec.encodeRewardBox(box);
                    ((MessageDaoImpl) MessageStore.getInstance().dao).updateMessage(item, 69);
                    // The message is saved with update code 69 before the list is redrawn, so the
                    // adapter reads the new content.
                    activity.adapter.notifyDataSetChanged();
                }
                // For status 3, f0_2.n is also called with R.string.ele. This check needs only a
                // non-null item, not a decoded box.
                if (status == 3) {
                    androidx.media3.common.f0_2.n(R.string.ele, activity, 0);
                }
            }
            // The dialog takes the current user's id from activity.userInfo, which must be
            // non-null here. The dialog shows even when item is null.
            GiftDialog.newInstance(status, activity.userInfo.userId, fromId, toId, giftInfo)
                    .showDialog(activity.getSupportFragmentManager(), GiftDialog.TAG);
            activity.onRewardBoxOpened();
        }
    }
}
