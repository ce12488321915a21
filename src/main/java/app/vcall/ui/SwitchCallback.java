/*
 * Handles the result of a mic switch request on the main thread. On failure it shows a toast. On
 * success it updates the participant's seat visibility and the seat control's mic state, then
 * reports an event.
 */
package app.vcall.ui;

import android.widget.Toast;

import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

import app.audience.EmojiPreviewQueue;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.livechat.ChatFragment;
import app.media2.ResultCallback;

public class SwitchCallback implements ResultCallback {
    public final NineBeamVcallPresenter host;
    public final EmojiPreviewQueue item;
    public final boolean enable;

    public SwitchCallback(NineBeamVcallPresenter nineBeamVcallPresenter, EmojiPreviewQueue participant, boolean enable) {
        this.host = nineBeamVcallPresenter;
        this.item = participant;
        this.enable = enable;
    }
    @Override
    public void onResult(final int code, final Object result) {
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 1 counts as success. Any other code shows R.string.jpt and leaves the
                // seat and the panel unchanged.
                if (code != 1) {
                    ViewUtils.showMessage(
                            R.string.jpt,
                            AppManager.application,
                            Toast.LENGTH_SHORT
                    );
                    return;
                }
                if (null != item) {
                    if (host.seatCallback != null) {
                        // visible and the panel's mic state are both set to the opposite of
                        // enable. For example, enable true gives visible false and
                        // setMicState(false).
                        item.visible = !enable;
                        // indexOf returns -1 if the participant is no longer in users, and
                        // updateItem then receives -1.
                        host.seatCallback.updateItem(host.seatList.indexOf(item));
                    }
                }
                if (host.hostView != null) {
                    boolean micState = !enable;
                    ChatFragment chatFragment = (ChatFragment) host.hostView;
                    // The mic state is only updated for beam members or the beam host, and only
                    // when the room has a seat control.
                    if ((chatFragment.isBeamMember() || chatFragment.beamHost) && chatFragment.vcallControl != null) {
                        chatFragment.vcallControl.micMuted = micState;
                    }
                }
                int continuePk = host.nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3;
                // enable true reports 17 and false reports 16, with 4 or 3 by room type as in the
                // other handlers.
                NineBeamVcallPresenter.reportEvent(host.roomId, false, enable ? 17 : 16,
                        continuePk, host.isTwoWay());
            }
        });
    }
}
