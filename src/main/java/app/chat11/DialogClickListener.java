package app.chat11;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** A button of a notice's join dialog: hands its answer to the notice's listener. */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final GroupNoticeAdapter.Listener listener;
    public final int which;

    public DialogClickListener(GroupNoticeAdapter.Listener listener, int which) {
        this.listener = listener;
        this.which = which;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int button) {
        listener.onAnswer(which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, button);
    }
}
