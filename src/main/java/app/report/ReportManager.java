package app.report;

import app.livechat.LiveRoomFragment;
import app.vcall.net.VCallDialogHelper;
import app.vcall.ui.NineBeamHostControl;
import app.vcall.ui.NineBeamVcallControl;
import app.vcall.ui.NineBeamVcallPresenter;
import app.vcall.ui.VCallHostListener;

import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;

/**
 * The host's actions on a call user in a live room. Each one goes to the room's seat page, the
 * one the apply panel's fragment holds, through VCallHostListener; mic, follow and switch actions
 * are then reported with the room type this manager was made with. Without a seat page the
 * action is dropped.
 */
public class ReportManager implements VCallDialogHelper.VCallActionListener {
    public final HostVCallApplyPanel panel;
    public final int roomType;

    public ReportManager(HostVCallApplyPanel panel, int roomType) {
        this.panel = panel;
        this.roomType = roomType;
    }

    /** The seat page of the panel's fragment, or null while the room has none. */
    public NineBeamHostControl getSeatPage() {
        if (!(panel.callback instanceof LiveRoomFragment)) {
            return null;
        }
        NineBeamVcallControl control = ((LiveRoomFragment) panel.callback).vcallControl;
        return control instanceof NineBeamHostControl ? (NineBeamHostControl) control : null;
    }

    public void report(NineBeamHostControl page, int event) {
        NineBeamVcallPresenter.reportEvent(page.roomId, true, event, roomType, page.isTwoWay());
    }

    @Override
    public void onMicToggled(boolean open) {
        NineBeamHostControl page = getSeatPage();
        if (page == null) {
            return;
        }
        new VCallHostListener(page).onMicToggled(open);
        report(page, open ? 17 : 16);
    }

    @Override
    public void onSwitch() {
        NineBeamHostControl page = getSeatPage();
        if (page == null) {
            return;
        }
        new VCallHostListener(page).onSwitch();
        report(page, 24);
    }

    @Override
    public void onReport(String uid) {
        NineBeamHostControl page = getSeatPage();
        if (page != null) {
            new VCallHostListener(page).onReport(uid);
        }
    }

    @Override
    public void onFollow(String uid, boolean followed) {
        NineBeamHostControl page = getSeatPage();
        if (page == null) {
            return;
        }
        new VCallHostListener(page).onFollow(uid, followed);
        report(page, followed ? 19 : 18);
    }

    @Override
    public void onAvatarClick(String uid) {
        NineBeamHostControl page = getSeatPage();
        if (page != null) {
            new VCallHostListener(page).onAvatarClick(uid);
        }
    }
}
