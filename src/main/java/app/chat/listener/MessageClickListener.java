/*
 * Click handler for a reward box message that works through the adapter's action listener, cast to
 * MessageMenuPresenter. Action type 0 asks the presenter's host to open the box for the sender and
 * receiver in the box data. Type 3 sets the stored box status to 1, saves the message and redraws
 * the list. Any other type shows the gift dialog with that type as its status. Without a listener
 * nothing happens, but the click is tracked in every case.
 */
package app.chat.listener;

import android.text.TextUtils;
import android.view.View;

import app.letter.ui.GiftDialog;
import app.store.MessageDaoImpl;
import app.store.MessageStore;
import app.ui13.ChatAdapter;
import app.ui13.ChatNavigator;
import app.ui13.ChatMessage;
import app.ui13.MessageMenuPresenter;
import app.live.room.BaseActivity;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class MessageClickListener implements View.OnClickListener {
    public final ChatAdapter fragment;
    public final int actionType;
    public final MessageJsonCodec.RewardBox messageData;
    public final ChatMessage messageItem;

    public MessageClickListener(ChatAdapter fragment, int actionType, MessageJsonCodec.RewardBox messageData, ChatMessage messageItem) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.messageData = messageData;
        this.messageItem = messageItem;
    }

    @Override
    public final void onClick(View view) {
        if (actionType == 0) {
            ChatAdapter.MessageActionListener listener = fragment.actionListener;
            if (listener != null) {
                ChatNavigator navigator = ((MessageMenuPresenter) listener).host;
                // messageData must be non-null on this path, because its ids are read without a
                // check.
                navigator.openRewardBox(messageData.fromId, messageData.toId, messageItem);
            }
        } else {
            ChatAdapter.MessageActionListener listener = fragment.actionListener;
            if (listener != null) {
                MessageMenuPresenter presenter = (MessageMenuPresenter) listener;
                // Only the stored message content changes here; the messageData field given to the
                // constructor keeps its old status.
                if (actionType == 3) {
                    if (messageItem != null) {
                        MessageJsonCodec.RewardBox box = MessageJsonCodec.parseRewardBox(messageItem.content);
                        if (box != null) {
                            box.status = 1;
                            messageItem.content = MessageJsonCodec.encodeRewardBox(box);
                            ((MessageDaoImpl) MessageStore.getInstance().dao).updateMessage(messageItem, 69);
                            // The message is saved with update code 69, the same code
                            // GiftRewardRunnable uses after opening a box, and then the whole list
                            // is redrawn.
                            presenter.host.adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    BaseActivity activity = presenter.host;
                    // The dialog appears only when the host allows loading and the user info and
                    // its id are present; otherwise the click only gets tracked.
                    if (activity.canShowLoading()) {
                        UserInfo info = presenter.host.userInfo;
                        if (info != null && !TextUtils.isEmpty(info.userId)) {
                            // actionType is passed in the dialog's status slot, the slot
                            // GiftRewardRunnable fills with the opened box's status.
                            GiftDialog.newInstance(actionType, presenter.host.userInfo.userId, messageData.fromId, messageData.toId, messageData.giftInfo)
                                    .showDialog(presenter.host.getSupportFragmentManager(), GiftDialog.TAG);
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
