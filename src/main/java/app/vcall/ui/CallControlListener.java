/*
 * Handles actions from the seat action dialog for one participant: mic toggle, follow, switch,
 * report and avatar click. Most actions first dismiss the presenter's beamPopup. Each then either
 * sends a request through HttpManager or drives the ChatFragment held as hostView. The mic
 * toggle's result goes to SwitchCallback, which updates the seat on the main thread. Follow,
 * switch and mic events report a room type value of 4 for voice nine-seat rooms and 3 otherwise,
 * together with the two-way flag.
 */
package app.vcall.ui;

import app.audience.EmojiPreviewQueue;
import app.call.CallController;
import app.camera.core.AudioRecorder;
import app.chat.message.ChatMessage;
import app.live.chat2.ChatSdkBinder;
import app.livechat.ChatFragment;
import app.media2.ResultCallback;
import app.request3.FormRequest;
import app.request3.SubscribeCheckRequest;

import app.vcall.net.VCallDialogHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ChatFraSdk;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;

import java.nio.charset.StandardCharsets;

public class CallControlListener implements VCallDialogHelper.VCallActionListener {
    public final NineBeamVcallPresenter host;
    public final EmojiPreviewQueue item;

    public CallControlListener(NineBeamVcallPresenter nineBeamVcallPresenter, EmojiPreviewQueue participant) {
        this.host = nineBeamVcallPresenter;
        this.item = participant;
    }

    @Override
    public void onMicToggled(boolean enable) {
        if (host.beamPopup != null)
            host.beamPopup.dismissDialog();
        // The participant and the requested state are passed into SwitchCallback, so the seat only
        // changes after the server answers.
        SubscribeCheckRequest request =
                new SubscribeCheckRequest(true, host.roomId, enable, new SwitchCallback(host, item, enable));
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void onFollow(String userId, boolean isFollow) {
        if (host.beamPopup != null)
            host.beamPopup.dismissDialog();
        String roomId = host.roomId;
        // The tag given to FormRequest is built by XORing each byte with the repeating two-byte
        // key and reading the result as UTF-8.
        byte[] tagBytes = {-54};
        byte[] tagKey = {-14, 16};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        for (int index = 0, keyIndex = 0; index < length; index++, keyIndex++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        // The callback is empty, so the follow request's outcome is not read. The event below is
        // reported whatever the outcome.
        FormRequest request = new FormRequest(true, isFollow, roomId, userId,
                tag, true, new ResultCallback() {
            @Override public void onResult(int i, Object o) { }
        });
        HttpManager.getInstance().execute(request);

        int continuePk = host.nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3;
        // isFollow selects event 19, and unfollow selects 18. The event is sent right away, before
        // the request completes.
        NineBeamVcallPresenter.reportEvent(host.roomId, false, isFollow ? 19: 18,
                continuePk, host.isTwoWay());
    }

    @Override
    public void onSwitch() {
        if (host.beamPopup != null)
            host.beamPopup.dismissDialog();
        // Only when the fragment is the beam host is the room call's recorder stopped. In every
        // case the event is then reported.
        if (host.hostView != null) {
            ChatFragment chatFragment = (ChatFragment) host.hostView;
            if (chatFragment.beamHost) {
                CallController controller = chatFragment.getCallController();
                AudioRecorder ar = controller != null ? controller.mediaSession : null;
                if (ar != null) {
                    ar.stopRecording();
                }
            }
        }
        // Event 24 uses the same room type value as the other actions.
        int continuePk = host.nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3;
        NineBeamVcallPresenter.reportEvent(host.roomId, false, 24,
                continuePk, host.isTwoWay());
    }

    @Override
    public void onReport(String userId) {
        // Users not in the presenter's list are ignored. Because the dismiss at the end is
        // skipped, the popup then stays open.
        if (host.indexOfUser(userId) == -1) {
            return;
        }
        if (host.hostView != null) {
            ChatFragment chatFragment = (ChatFragment) host.hostView;
            // The report view is shown only once the fragment's view is ready, after the menus and
            // the soft keyboard are closed. canSendMessage2 is then called on the owner of the SDK
            // callback, which is cast to ChatSdkBinder.
            if (chatFragment.isViewReady()) {
                chatFragment.closeMenus();
                chatFragment.hideSoftInput();
                chatFragment.setReportVisible(true);
                ChatFraSdk.SdkCallback sdkCallback = chatFragment.sdkCallback;
                if (sdkCallback != null) {
                    ((ChatSdkBinder) sdkCallback).owner.canSendMessage2();
                }
            }
        }
        if (host.beamPopup != null)
            host.beamPopup.dismissDialog();
    }

    @Override
    public void onAvatarClick(String userId) {
        // indexOfUser returns -1 for an unknown id. That ends the call before the popup is
        // dismissed.
        int index = host.indexOfUser(userId);
        if (index == -1) {
            return;
        }
        host.beamPopup.dismissDialog();
        EmojiPreviewQueue participant = host.seatList.get(index);
        VCallUser user = participant.user;
        // A ChatMessage is built from the seat user's id, nickname and avatar with the fixed
        // values 2 and 0, and is used to show that user's card.
        ChatMessage message = new ChatMessage(user.userId, user.nickname, user.avatarUrl, null, 2, 0);
        if (host.hostView != null) {
            ChatFragment chatFragment = (ChatFragment) host.hostView;
            if (chatFragment.isViewReady()) {
                chatFragment.showUserCard(message);
            }
        }
    }
}
