/*
 * Handles a tap on one reply row in the AI end-live dialog. If the tapped user is not already
 * verified, it first asks the live room fragment to dismiss extras for that user. It then makes
 * the tapped row the dialog's only selected reply by clearing verified on every entry and setting
 * it on the one at position. Finally it refreshes the list and the confirm button.
 */
package app.aimode.adapter;

import android.view.View;

import app.live.ui3.AIEndLiveDialogCallback;
import app.livechat.LiveRoomFragment2;
import app.model10.UserInfo2;

import com.live.lmaimode.dialog.AIEndLiveDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.live.lmaimode.dialog.EndLiveListener;

public class PickLiveSoundClickListener implements View.OnClickListener {
    public final LiveSoundAdapter.LiveSoundListener listener;
    public final UserInfo2 item;
    public final int position;

    /**
     * The holder argument is not kept; the position is stored so the click can index the dialog's
     * list.
     */
    public PickLiveSoundClickListener(LiveSoundAdapter.AIModePickLiveSoundAdapterHolder aiModePickLiveSoundAdapterHolder, LiveSoundAdapter.LiveSoundListener liveSoundListener, UserInfo2 appUserInfo, int position) {

        this.listener = liveSoundListener;
        this.item = appUserInfo;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LiveSoundAdapter.LiveSoundListener liveSoundListener = listener;
        if (liveSoundListener != null) {
            UserInfo2 userInfo2 = item;
            // Setting the local to null skips only the dismiss step for a user who is already
            // verified; the selection update below still runs.
            if (userInfo2.verified) {
                liveSoundListener = null;
            }
            if (liveSoundListener != null) {
                EndLiveListener endLiveListener = (EndLiveListener) liveSoundListener;
                AIEndLiveDialog.EndDrabeVan drabeVan = endLiveListener.dialog.host;
                if (drabeVan != null) {
                    // The dialog's host is assumed to be an AIEndLiveDialogCallback, and the
                    // fragment is reached through its owner.
                    LiveRoomFragment2 liveRoomFragment = ((AIEndLiveDialogCallback) drabeVan).owner.roomFragment;
                    if (liveRoomFragment != null) {
                        app.session.UserInfo2 picked = new app.session.UserInfo2();
                        picked.userId = userInfo2.userId;
                        picked.nickname = userInfo2.nickname;
                        picked.avatar = userInfo2.avatar;
                        liveRoomFragment.onExtraDismiss(picked);
                    }
                }
            }
            LiveSoundAdapter.LiveSoundListener liveSoundListener2 = listener;
            int position = this.position;
            EndLiveListener endLiveListener2 = (EndLiveListener) liveSoundListener2;
            // Clearing every flag first keeps the rule that at most one reply is verified at a
            // time.
            for (int i = 0; i < endLiveListener2.dialog.selectedReplies.size(); i++) {
                endLiveListener2.dialog.selectedReplies.get(i).verified = false;
            }
            // position must be a valid index into selectedReplies, or get throws.
            endLiveListener2.dialog.selectedReply = endLiveListener2.dialog.selectedReplies.get(position);
            endLiveListener2.dialog.selectedReply.verified = true;
            // The whole list is redrawn, because rows other than the tapped one may have lost
            // their mark.
            endLiveListener2.dialog.replyAdapter.notifyDataSetChanged();
            endLiveListener2.dialog.updateConfirmButton();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
