package handler;

import android.view.View;

import app.checkin.task.CheckInManager;

import com.beldetia.user.task.CheckInResultCallback;
import com.beldetia.user.task.DailyCheckInLMDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Click listener of the check-in screens; kind selects what a click does with target.
 */
public class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                // The daily check-in text: the progress shows while the check-in is sent, and the
                // result comes back to the dialog.
                DailyCheckInLMDialog dialog = (DailyCheckInLMDialog) target;
                if (dialog.progressGroup != null) {
                    dialog.progressGroup.setVisibility(View.VISIBLE);
                }
                CheckInManager.Holder.INSTANCE.requestCheckIn(new CheckInResultCallback(dialog));
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
