/*
 * Routes chat-screen events back onto one shared ChatNavigator: a toggle, emoji picks, emoji panel
 * and keyboard changes, group call updates and async results. The handler keeps no state of its
 * own; every method reads or changes public fields of that navigator, such as its handler, input
 * bar, call-user avatars and call flags. Async results are posted to the navigator's handler, so
 * they are processed on that handler's thread. The emoji icon swaps keep the input bar's toggle
 * image in step with whether the emoji panel or the keyboard is showing.
 */
package app.chat.listener;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.plusme.live.R;

import java.util.ArrayList;

import app.chat.audio.GroupVcallUser;
import app.emoji.EmojiSelectListener;
import app.emoji.EmojiPanelDismissListener;
import app.emoji.EmojiPanelShowListener;
import app.emoji.KeyboardCloseListener;
import app.emoji.KeyboardOpenListener;
import app.media2.ResultCallback;
import app.ads.query.CloseCallback;
import app.ads.query.ConfirmDialog;
import app.vcall.panel.VCallActions;
import app.ui13.ChatNavigator;

public class ChatCallbackHandler implements OnToggleListener, EmojiPanelShowListener, EmojiPanelDismissListener, EmojiSelectListener, KeyboardOpenListener, KeyboardCloseListener, VCallActions, ResultCallback, CloseCallback {
    /**
     * Navigator whose fields every callback here reads or writes; it is set once and never
     * replaced.
     */
    public final ChatNavigator chat;

    public ChatCallbackHandler(ChatNavigator chat) {
        this.chat = chat;
    }

    @Override
    public void onToggled(boolean isChecked) {
        ChatNavigator chat = this.chat;
        String tag = ChatNavigator.TAG;
        // A dialog cannot be attached to an activity window that is finishing or already
        // destroyed, so the toggle does nothing in that case.
        if (!chat.isFinishing() && !chat.isDestroyed()) {
            String userId = chat.userInfo.userId;
            // A fresh handler for the same navigator becomes the dialog's close callback; its
            // onRetry and onClose are empty.
            ChatCallbackHandler callback = new ChatCallbackHandler(chat);
            try {
                // saveCounts runs only if show() returned normally, and its first argument matches
                // the 3 passed to the dialog; any exception from either call is printed and
                // swallowed.
                new ConfirmDialog(chat, 0, userId, 3, callback).show();
                ConfirmDialog.saveCounts(3, 0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onResult(int type, Object content) {
        // Packs the result into message 105, with the type in arg1 and the content in obj, so the
        // navigator's handler deals with it on its own thread instead of the caller's.
        Message msg = chat.handler.obtainMessage(105);
        msg.obj = content;
        msg.arg1 = type;
        chat.handler.sendMessage(msg);
    }

    @Override
    public void onEmojiClick(String text, Object extra) {
        // Null or empty text is ignored, so no blank message is ever sent.
        if (!TextUtils.isEmpty(text)) {
            ChatNavigator chat1 = chat;
            UserInfo info = chat1.userInfo;
            int type = 61;
            // For a user whose userType is 1, interceptMessage gets the text first and sending
            // stops if it returns true; a null userInfo skips this check and the emoji is sent.
            if (info != null && info.userType == 1 && chat1.interceptMessage(text, 61)) {
                return;
            }
            ChatNavigator chat2 = chat;
            // Flagged chats use 1048637, which is 61 plus 0x100000 (1048576); other chats use the
            // plain 61. The two trailing zeros are passed unchanged.
            chat2.sendMessage(text, chat2.isFlaggedChat() ? 1048637 : type, 0, 0);
        }
    }

    @Override
    public void onKeyboardOpen(int height) {
        EmojiPopup emoji = chat.emojiPopup;
        // A popup that was never created counts as not showing.
        boolean isShowing = emoji != null ? emoji.isPopupShowing() : false;
        if (isShowing) {
            // If the keyboard opens while the emoji popup is still up, the input bar keeps brq,
            // the same icon onEmojiPanelShown sets; otherwise it shows bri, the one used on
            // dismissal.
            chat.inputBar.getEmjView().setImageResource(R.drawable.brq);
        } else {
            chat.inputBar.getEmjView().setImageResource(R.drawable.bri);
        }
    }

    @Override
    public void onKeyboardClose() {
        chat.inputBar.getEmjView().setImageResource(R.drawable.bri);
    }

    @Override
    public void onEmojiPanelShown() {
        chat.inputBar.getEmjView().setImageResource(R.drawable.brq);
    }

    @Override
    public void onEmojiPanelDismissed() {
        chat.inputBar.getEmjView().setImageResource(R.drawable.bri);
    }

    @Override
    public void updateUsers(ArrayList<GroupVcallUser> datas) {
        String id1 = "";
        String id2 = "";
        String id3 = "";
        int userCount = 0;
        // A null or empty list hides the avatar row; null then returns because there is nothing to
        // count.
        if (datas == null || datas.size() == 0) {
            ChatNavigator.hideCallUsers(chat);
        }
        if (datas == null) {
            return;
        }
        // Counts only non-null entries that have joined and fills id1, id2 and id3 in list order.
        // An empty avatarUrl leaves its slot empty for the next joined user: joined A (""), B
        // ("b") and C ("c") give a count of 3 with id1 "b", id2 "c" and id3 "".
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) != null && datas.get(i).joined) {
                userCount += 1;
                if (TextUtils.isEmpty(id1)) {
                    id1 = datas.get(i).avatarUrl;
                } else if (TextUtils.isEmpty(id2)) {
                    id2 = datas.get(i).avatarUrl;
                } else if (TextUtils.isEmpty(id3)) {
                    id3 = datas.get(i).avatarUrl;
                }
            }
        }
        if (datas.size() == 0) {
            ChatNavigator.hideCallUsers(chat);

        }
        if (userCount > 0) {
            ChatNavigator chat1 = chat;
            LinearLayout layout = chat1.callUsersLayout;
            if (layout != null) {
                // callUsersShown is set even when callUsersEnabled is false and the layout is
                // GONE, so the flag tracks the call data rather than what is visible.
                chat1.callUsersShown = true;
                layout.setVisibility(chat1.callUsersEnabled ? View.VISIBLE : View.GONE);
                // The number of visible avatar slots follows the count, capped at three: a count
                // of 2 shows two, and a count of 5 takes the >= 3 branch and shows three.
                if (userCount == 1) {
                    chat1.firstAvatar.setVisibility(View.VISIBLE);
                    chat1.secondAvatar.setVisibility(View.GONE);
                    chat1.thirdAvatar.setVisibility(View.GONE);
                    chat1.firstAvatar.loadImage(id1, R.drawable.bzd);
                } else if (userCount == 2) {
                    chat1.firstAvatar.setVisibility(View.VISIBLE);
                    chat1.secondAvatar.setVisibility(View.VISIBLE);
                    chat1.thirdAvatar.setVisibility(View.GONE);
                    chat1.secondAvatar.loadImage(id2, R.drawable.bzd);
                    chat1.firstAvatar.loadImage(id1, R.drawable.bzd);
                } else if (userCount >= 3) {
                    chat1.firstAvatar.setVisibility(View.VISIBLE);
                    chat1.secondAvatar.setVisibility(View.VISIBLE);
                    chat1.thirdAvatar.setVisibility(View.VISIBLE);
                    chat1.secondAvatar.loadImage(id2, R.drawable.bzd);
                    chat1.firstAvatar.loadImage(id1, R.drawable.bzd);
                    chat1.thirdAvatar.loadImage(id3, R.drawable.bzd);
                } else {
                    LinearLayout usersLayout = chat1.callUsersLayout;
                    if (usersLayout != null) {
                        usersLayout.setVisibility(View.GONE);
                    }
                    chat1.callUsersShown = false;
                }
            }
        } else {
            ChatNavigator.hideCallUsers(chat);
        }
    }

    @Override
    public boolean isCallActive() {
        // Refreshes the state through updateCallState before reading callActive, so callers get a
        // current value rather than a stale flag.
        chat.updateCallState();
        return chat.callActive;
    }

    @Override
    public void onCallEnded() {
        // The call window is closed only when the navigator records it as shown.
        if (chat.callWindowShown) {
            chat.closeCallWindow();
        }
    }

    @Override
    public void hideControls() {
        ImageView icon = chat.floatingIcon;
        // The floating icon may not exist yet; a null icon is left alone.
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
    }
}
