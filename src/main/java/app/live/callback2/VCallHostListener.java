/*
 * Applies a video call user dialog's actions to the chat fragment. Toggling allow updates the call
 * user's mic flag and the container background, and in host mode it also sets the flow holder's
 * mute state and sends a report. Sending updates the send flag, the avatar mute and the send-state
 * icon. Report stops the media session's recording in host mode, while kick and dismiss go
 * straight to the host.
 */
package app.live.callback2;

import android.view.View;

import com.galvatix.video.chat.vcall.host.VCallUser;
import com.galvatix.video.chat.vcall.host.VCallUserDialog;
import com.plusme.live.R;

import app.livechat.ChatFragment;

import app.call.CallController;
import app.camera.core.AudioRecorder;

import app.live.report.ReportSender;

import app.widget.RemoteImageView;

public class VCallHostListener implements VCallUserDialog.UserDialogListener {

    public final ChatFragment host;

    public VCallHostListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onToggleAllow(boolean status) {
        VCallUser user = host.vcallUser;
        if (user != null) {
            user.micEnabled = status;
        }
        if (status) {
            if (host.userContainer != null) {
                // Resource 0 removes the container background while the user is allowed.
                host.userContainer.setBackgroundResource(0);
            }
            if (host.hostMode) {
                if (host.flowHolder != null) {
                    host.flowHolder.setMuted(false);
                }
                // The first report argument is the inverse of guest mode; code 17 is sent when
                // allowing and 16 when disallowing.
                boolean debugMul = !host.guestMode;
                int badgeId = host.roomInfo.badgeType;
                boolean bgColor = host.bgColor;
                ReportSender.sendBasic(debugMul, host.roomInfo.gameId, 17, badgeId, bgColor);
            }
        } else {
            if (host.hostMode) {
                if (host.flowHolder != null) {
                    host.flowHolder.setMuted(true);
                }
                boolean debugMul = !host.guestMode;
                int badgeId = host.roomInfo.badgeType;
                boolean bgColor = host.bgColor;
                ReportSender.sendBasic(debugMul, host.roomInfo.gameId, 16, badgeId, bgColor);
            }
            // Restore the container background from the background view
            if (host.userContainer != null && host.backgroundView != null) {
                host.userContainer.setBackground(host.backgroundView.getBackground());
            }
        }
    }

    @Override
    public void onSend(String s, boolean b) {
        VCallUser user = host.vcallUser;
        if (user != null) {
            user.sendEnabled = b;
        }
        if (host.flowHolder != null && host.flowHolder.avatarView != null) {
            host.flowHolder.avatarView.setMute(b);
        }
        // Without the icon view, the method stops after the flag and avatar updates.
        RemoteImageView view = host.sendStateIcon;
        if (view == null) {
            return;
        }
        // Only the enabled branch forces the icon visible; the disabled branch swaps the image but
        // leaves visibility as it was.
        if (b) {
            view.setVisibility(View.VISIBLE);
            host.sendStateIcon.setImageResource(R.drawable.frt);
        } else {
            view.setImageResource(R.drawable.fru);
        }
    }

    @Override
    public void onReport() {
        if (host.hostMode) {
            CallController controller = host.getCallController();
            // A missing controller or media session skips stopping the recorder.
            AudioRecorder recorder = controller != null ? controller.mediaSession : null;
            if (recorder != null) {
                recorder.stopRecording();
            }
        }
    }

    @Override
    public void onKickUser(VCallUser user) {
        host.kickVCallUser(user);
    }

    @Override
    public void dismiss() {
        host.userDialog = null;
    }
}
