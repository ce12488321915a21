/*
 * Handles the two buttons of a seat preview prompt on NineBeamHostControl. A click first needs a
 * pending seat with a user. It then hides the countdown, drops queued handler messages with what
 * 1, sets countdownSeconds back to 10 and sends a preview message for that user. lvv removes the
 * user from the seat, dispatches a preview event with 0, resets and clears pendingSeat, updates
 * the hint and sends status 30. lvr dispatches 1, finishes the preview and sends status 29.
 */
package app.vcall.ui;

import android.view.View;

import app.dialog15.DebugFlags;
import dispatch.MessageDispatcher;

import com.app.immsg.msg.InteractPreviewMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PreviewClickListener implements View.OnClickListener {
    public final NineBeamHostControl owner;

    public PreviewClickListener(NineBeamHostControl owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a pending seat and user there is nothing to act on, so only the click is
        // tracked.
        if (this.owner.pendingSeat == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (this.owner.pendingSeat.user == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (this.owner.countdownLayout != null) {
            this.owner.countdownLayout.setVisibility(View.GONE);
        }

        // Queued messages with what 1 are removed before countdownSeconds is set back to 10.
        this.owner.mainHandler.removeMessages(1);
        this.owner.countdownSeconds = 10;
        this.owner.sendPreviewMessage(this.owner.pendingSeat.user.userId);

        int id = v.getId();
        if (id == R.id.lvv) {
            VCallUser user = this.owner.pendingSeat.user;
            String guid;
            if (user != null) {
                guid = user.userId;
            } else {
                guid = "";
            }

            // An empty id skips the seat removal and the event. The seat is still reset and
            // cleared, and status 30 is still sent.
            if (!DebugFlags.isEmpty(guid)) {
                this.owner.notifyUserListChanged(guid, this.owner.pendingSeat, false);
                BaseContent event = new InteractPreviewMsgContent(guid, 0);
                event.setIsMine(true);
                MessageDispatcher.getInstance().dispatch(event);
            }

            // resetUser reads pendingSeat before it is set to null. Swapping these two lines would
            // pass null.
            this.owner.resetUser(this.owner.pendingSeat);
            this.owner.pendingSeat = null;
            HostVCallHintManage.HintListener hintMgr = this.owner.hintManager;
            if (hintMgr != null) {
                hintMgr.updateHint(false, false, guid);
            }

            this.owner.sendSeatStatus(30);
        } else if (id == R.id.lvr && this.owner.pendingSeat != null && this.owner.pendingSeat.user != null) {
            BaseContent event = new InteractPreviewMsgContent(this.owner.pendingSeat.user.userId, 1);
            event.setIsMine(true);
            MessageDispatcher.getInstance().dispatch(event);
            this.owner.finishPreview(this.owner.pendingSeat);
            this.owner.sendSeatStatus(29);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
