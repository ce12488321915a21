package app.control;

import android.view.View;

import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Click listener of a control dialog's close button; kind tells which dialog target is. */
public final class ControlClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ControlClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (kind == 28) {
            // The music control dialog's close button.
            PartyMusicControlDialog dialog = (PartyMusicControlDialog) target;
            if (dialog.alertDialog != null) {
                dialog.alertDialog.dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
