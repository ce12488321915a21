/*
 * Runnable that the live room fragment posts on its main handler (from setDialogData and
 * showVCallManage) to build the host's video-call tools. Each run stores the status, builds a new
 * hint view, apply panel and report adapter, attaches the hint manager to the live session and
 * initialises it with the room's views. It then finds the avatar card in bonus list item 31,
 * builds a seat control once for type-eight rooms, and posts a HintHideTask to run after the
 * setup.
 */
package app.livechat;

import android.view.View;
import android.view.ViewGroup;

import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.galvatix.video.chat.vcall.host.HostVCallHintView;
import com.plusme.live.R;

import app.main.LiveRoomActivity;

import app.gift.ui.AvatarCardView;

import app.live.panel2.PanelItem;
import app.live.panel2.SectionPanel;

import app.live.callback2.HintHideTask;

import app.report.ReportManager;

import app.util.AppUtils;
import app.vcall.ui.NineBeamHostControl;

import java.nio.charset.StandardCharsets;

public class VCallSetupTask implements Runnable {
    public final LiveRoomFragment outer;
    public final int status;

    public VCallSetupTask(LiveRoomFragment fragment, int i) {
        this.outer = fragment;
        this.status = i;
    }

    @Override
    public void run() {
        LiveRoomFragment fragment = this.outer;
        // Stored first, since the apply panel and seat control read it below.
        fragment.vcallStatus = this.status;
        StringBuilder builder = new StringBuilder();
        // XOR-decode the obfuscated log prefix
        byte[] message = {};
        byte[] key = {-116, 24};
        for (int i = 0, k = 0; i < 17; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            message[i] ^= key[k];
        }
        AppUtils.logWithTag(LiveRoomFragment.TAG3, builder.append(new String(message, StandardCharsets.UTF_8)).append(fragment.roomId3).toString());
        fragment.vcallManager = new HostVCallHintView(fragment.attachedActivity, fragment.vcallHintManager);
        // Type 8 for type-eight rooms, 0 otherwise.
        HostVCallApplyPanel applyPanel = fragment.hostVCallPresenter = new HostVCallApplyPanel(fragment.attachedActivity,
                fragment.liveSession.getSolution(), ((LiveRoomActivity) fragment.attachedActivity).currentSessionTitle(),
                fragment.roomId3, fragment.mainHandler6, fragment, fragment.isTypeEightRoom() ? 8 : 0,
                fragment.vcallHintManager, fragment.vcallStatus, ((LiveRoomActivity) fragment.attachedActivity).getAudioSessionLevel());
        fragment.vcallAdapter = new ReportManager(applyPanel, 4);
        fragment.liveSession.attach(fragment.vcallHintManager);
        fragment.vcallHintManager.init(fragment.attachedActivity, fragment.vcallManager, fragment.vcallAdapter, fragment.roomId3,
                fragment, fragment.contentView, fragment.rightPanelView, fragment.leftPanelView);
        fragment.bonusListView.refresh();
        SectionPanel sectionPanel = fragment.bonusListView;
        AvatarCardView cardView = null;
        if (sectionPanel != null) {
            // The card stays null when item 31, or its view, is missing.
            PanelItem vcallItem = sectionPanel.getItem(31);
            if (vcallItem != null) {
                View itemView = vcallItem.view;
                if (itemView != null) {
                    cardView = (AvatarCardView) itemView.findViewById(R.id.dan);
                }
            }
        }
        fragment.giftCardView = cardView;
        // Built only once, and used as both the video-call control and the chat room manager.
        if (fragment.isTypeEightRoom() && fragment.vcallControl == null) {
            NineBeamHostControl seatControl = new NineBeamHostControl(fragment.attachedActivity, fragment.roomId3, fragment.vcallStatus,
                    ((LiveRoomActivity) fragment.attachedActivity).beamMode, fragment, fragment.getChildFragmentManager());
            fragment.vcallControl = seatControl;
            fragment.chatRoomManager = seatControl;
            seatControl.onAttachView((ViewGroup) fragment.contentView);
        }
        // Posting puts the hint hiding after this setup.
        fragment.mainHandler.post(new HintHideTask(fragment));
    }
}
