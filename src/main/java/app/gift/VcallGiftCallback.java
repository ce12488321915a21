/*
 * Handles choosing a video-call participant as the gift recipient. It copies the participant's id,
 * badge and avatar into the dialog's shared target info and closes open popups. It then tells the
 * controller's call callback the new id and refreshes the gift data.
 */
package app.gift;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;

import app.gift.ui.GiftTargetView;
import app.remote2.TipPopupManager;

public class VcallGiftCallback implements GiftTargetView.OnModelClickListener {

    public final GiftPanelDialog host;

    public VcallGiftCallback(GiftPanelDialog host) {
        this.host = host;
    }

    public void onVcallUserSelected(VCallUser user) {
        // The target object is changed in place, so every holder of host.targetHolder.target sees
        // the new recipient.
        SendGiftTargetInfo targetInfo = host.targetHolder.target;
        targetInfo.userId = user.userId;
        targetInfo.badgeUrl = user.badgeUrl;
        targetInfo.avatarUrl = user.avatarUrl;
        host.dismissPopups();
        TipPopupManager manager = TipPopupManager.getInstance();
        manager.dismiss();
        if (host.listener != null) {
            String userId = user.userId;
            GiftController.ControllerListener listener = ((GiftController.ControllerListener) host.listener);
            GiftController outer = listener.outer;
            BaseVcallControl.GiftVcallHostCallback callback = outer.vcallCallback;
            if (callback != null) {
                callback.onTargetSelected(userId);
            }
        }
        // Runs even when the listener or callback is null, so the data source is refreshed whether
        // or not the controller was notified.
        host.giftDataSource.refresh(false);
    }
}
