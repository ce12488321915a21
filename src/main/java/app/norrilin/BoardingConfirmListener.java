/*
 * Handles the board button in the boarding dialog: when the room is active and the bus is
 * available, it sends a boarding request whose result lands in the view model, then always logs an
 * event and closes the dialog.
 */
package app.norrilin;

import android.view.View;

import app.live.view2.LiveRoomView;
import app.net.request12.NestedStringPairRequest;
import app.util.StatsReporter;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.bus.TorveLiaPresenter;
import com.galvatix.video.chat.presenter.bus.TorveLiaPresenter.BoardingCallback;
import com.galvatix.video.chat.presenter.bus.dialog.TorveLiaBoardingDialog;
import com.galvatix.video.chat.presenter.bus.viewmodel.SighteeingBusViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击上车按钮
 */
public class BoardingConfirmListener implements View.OnClickListener {
    public final TorveLiaBoardingDialog dialog;

    public BoardingConfirmListener(TorveLiaBoardingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.dialog.busInfo != null) {
            // The cast assumes busInfo holds a BoardingCallback, whose presenter supplies the
            // fragment, bus state, view model and request id.
            BoardingCallback callback = (BoardingCallback) this.dialog.busInfo;
            LiveRoomView host = callback.presenter.busFragment;
            // only send the boarding request while the room is active and the bus is available
            if (host != null && host.isActive() && callback.presenter.busState.isAvailable()) {
                TorveLiaPresenter presenter = callback.presenter;
                SighteeingBusViewModel viewModel = presenter.viewModel;
                // The request carries the bus name, room id, host id and the presenter's request
                // id.
                NestedStringPairRequest request = new NestedStringPairRequest(
                        presenter.busState.name, presenter.busFragment.getRoomId(), presenter.busFragment.getHostId(), presenter.requestId);
                // The response is published to boardingState, so observers of the view model see
                // the boarding outcome.
                request.liveData = viewModel.boardingState;
                HttpManager.getInstance().send(request);
                presenter.busFragment.onBoardingRequested();
            }
        }
        // The event and dismissal run even when no request was sent, for example with no bus info
        // or an inactive room.
        StatsReporter.reportEvent(1924, "");
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
