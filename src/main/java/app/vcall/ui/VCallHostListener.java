/*
 * Receives the host's actions from the call dialog and turns them into work on the shared
 * NineBeamHostControl page. Every action except an avatar click first closes the page's
 * applyRequest dialog when one is open. A mic toggle becomes a network request, and its answer
 * comes back through MuteResultCallback and MuteResultTask; the other actions act on the page
 * directly.
 */
package app.vcall.ui;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.vcall.host.VCallUser;

import app.audience.EmojiPreviewQueue;
import app.chat.message.ChatMessage;
import app.livechat.LiveRoomFragment3;
import app.request3.SubscribeCheckRequest;
import app.vcall.net.VCallDialogHelper;

public class VCallHostListener implements VCallDialogHelper.VCallActionListener {
    public final NineBeamHostControl page;

    public VCallHostListener(NineBeamHostControl page) {
        this.page = page;
    }

    @Override
    public void onMicToggled(boolean open) {
        if (page.applyRequest != null) {
            page.applyRequest.dismissDialog();
        }

        // The open flag goes into the request and also into the callback, which later uses it to
        // set the host's seat visibility.
        SubscribeCheckRequest req = new SubscribeCheckRequest(
                true,
                page.roomId,
                open,
                new MuteResultCallback(this, open)
        );
        HttpManager.getInstance().send(req);
    }

    @Override
    public void onFollow(String uid, boolean follow) {
        if (page.applyRequest != null) {
            page.applyRequest.dismissDialog();
        }
        // The follow flag is passed on as the mic state for that uid.
        page.setUserMicState(uid, follow);
    }

    @Override
    public void onSwitch() {
        if (page.applyRequest != null) {
            page.applyRequest.dismissDialog();
        }
        page.hintManager.hide();
        page.sendSeatStatus(25);
    }

    @Override
    public void onReport(String uid) {
        if (page.applyRequest != null) {
            page.applyRequest.dismissDialog();
        }
        NineBeamHostControl.showUserDialog(page, uid);
    }

    @Override
    public void onAvatarClick(String uid) {
        // With no seat for the uid or no room callback, no chat message is built, but the dialog
        // is still dismissed below.
        EmojiPreviewQueue seat = page.findUser(uid);
        if (seat != null && page.roomCallback != null) {
            VCallUser user = seat.user;
            ChatMessage msg = new ChatMessage(
                    user.uid,
                    user.nickname,
                    user.avatar,
                    null,
                    2,
                    0
            );
            ((LiveRoomFragment3) page.roomCallback).handleChatMessage(msg);
        }
        page.applyRequest.dismissDialog();
    }
}
