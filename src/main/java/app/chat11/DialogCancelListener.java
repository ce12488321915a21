package app.chat11;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** The negative button of a member confirm dialog: the dialog closes itself, the click is tracked. */
public class DialogCancelListener implements DialogInterface.OnClickListener {
    public final GroupMemberAdapter adapter;

    public DialogCancelListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
