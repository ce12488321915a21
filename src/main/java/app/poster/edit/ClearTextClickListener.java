/*
 * Empties the name field and hides the clear button when the clear control is tapped. A field that
 * is already empty is left as it is, and the analytics click is recorded in both cases.
 */
package app.poster.edit;

import android.text.TextUtils;
import android.view.View;

import app.room.callbacks.ProfileEditActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearTextClickListener implements View.OnClickListener {
    public final ProfileEditActivity host;

    public ClearTextClickListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.host.nameEdit.getText().toString())) {
            this.host.nameEdit.setText("");
            this.host.clearButton.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
