package app.live.ui3;

import android.content.DialogInterface;

import app.main.MusicSelectActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final MusicSelectActivity dialog;

    public DialogClickListener2(MusicSelectActivity dialogFragmentPicker) {
        this.dialog = dialogFragmentPicker;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        Objects.requireNonNull(this.dialog);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
