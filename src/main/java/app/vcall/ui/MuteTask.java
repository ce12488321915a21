/*
 * Applies a finished self-mute request on the main thread: it closes the seat dialog and reports
 * status 26 when a dialog exists, updates the caller's seat, and tells the hint listener.
 */
package app.vcall.ui;

import android.util.Pair;

import app.vcall.net.VCallDialogHelper;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

public class MuteTask implements Runnable {
    public final MuteCallback owner;

    public MuteTask(MuteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VCallDialogHelper helper = owner.host.applyRequest;
        if (helper != null) {
            helper.dismissDialog();
            owner.host.sendSeatStatus(26);
        }

        Pair p = owner.host.findUserPair(owner.uid);
        if (p != null) {
            // The muted flag is set to the inverse of disable, so disable=true leaves the seat
            // unmuted; only that index is redrawn.
            owner.host.seatList.get((Integer) p.first).setMuted(!owner.disable);
            owner.host.viewAdapter.updateItem((Integer) p.first);
        }
        NineBeamHostControl host = owner.host;
        HostVCallHintManage.HintListener hintManager = host.hintManager;
        if (hintManager != null) {
            hintManager.onMicStateChanged(Beam9DimensUtils.columnCount, !owner.disable);
        }
    }
}
