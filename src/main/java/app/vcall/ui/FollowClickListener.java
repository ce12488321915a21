/*
 * Handles a click on a seat's action by marking the presenter busy, sending a BeamInfoRequest for
 * that seat and closing the presenter's dialog. The answer comes back through
 * FollowResultCallback, which passes the same owner, position, handler and follow flag on to
 * FollowResultTask.
 */
package app.vcall.ui;

import android.os.Handler;
import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.dialog9.SafeDialog;
import app.request3.BeamInfoRequest;

public final class FollowClickListener implements View.OnClickListener {
    public final NineBeamVcallControl owner;
    public final boolean isFollowAction;
    public final int position;
    public final Handler handler;

    public FollowClickListener(
            NineBeamVcallControl owner, int position, Handler handler, boolean isFollowAction) {
        this.owner = owner;
        this.position = position;
        this.handler = handler;
        this.isFollowAction = isFollowAction;
    }

    @Override
    public final void onClick(View view) {
        NineBeamVcallControl owner = this.owner;
        int position = this.position;
        Handler handler = this.handler;
        boolean isFollowAction = this.isFollowAction;
        // isShowing stays true until FollowResultTask clears it when the answer is handled.
        owner.isShowing = true;
        // The request asks for the inverse of the seat's pending flag, so a pending seat sends
        // false and any other seat sends true.
        BeamInfoRequest req = new BeamInfoRequest(
                true,
                owner.getRoomId(),
                owner.seatStatus,
                8,
                NineBeamHostControl.computeSeatIndex(position, owner.seatList, owner.getSeatIndex()),
                !owner.seatList.get(position).pending,
                new FollowResultCallback(owner, handler, position, isFollowAction));
        HttpManager.getInstance().send(req);
        SafeDialog dialog = owner.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
