/*
 * Binds the two buttons of a Dialog2 layout when its view is created: the lok button dismisses the
 * dialog, and the lni button runs the listener passed to the constructor.
 */
package app.dialog20;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogViewBinder implements Dialog2.ViewBinder {
    public final View.OnClickListener listener;

    public DialogViewBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(final Dialog2 dialog, View view) {
        // The inner listener captures this bind call's dialog argument, so each bind closes its
        // own dialog instance.
        view.findViewById(R.id.lok).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // No dismiss is attached to this button here; whether the dialog closes depends on the
        // supplied listener.
        view.findViewById(R.id.lni).setOnClickListener(this.listener);
    }
}
