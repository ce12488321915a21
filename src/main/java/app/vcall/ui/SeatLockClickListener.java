package app.vcall.ui;

import android.os.Handler;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.audience.EmojiPreviewQueue;

/** The lock option of the seat sheet: locks the seat, or opens it again, and closes the sheet. */
public class SeatLockClickListener implements View.OnClickListener {
    public final NineBeamVcallControl control;
    public final int index;
    public final Handler handler;
    public final boolean hideFirstOption;

    public SeatLockClickListener(NineBeamVcallControl control, int index, Handler handler, boolean hideFirstOption) {
        this.control = control;
        this.index = index;
        this.handler = handler;
        this.hideFirstOption = hideFirstOption;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (control.dialog != null) {
            control.dialog.dismiss();
            control.dialog = null;
        }
        if (index >= 0 && index < control.seatList.size()) {
            EmojiPreviewQueue seat = control.seatList.get(index);
            seat.pending = !seat.pending;
            control.onLockChanged(seat.pending);
            control.onSeatRefresh();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
