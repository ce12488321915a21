/*
 * A centered dialog that cannot be cancelled by touching outside. It routes clicks from three
 * child views to one externally set listener and then tracks them. The listener field starts as
 * null, and whoever shows the dialog assigns it, so one handler decides what each of the three
 * views does by its id.
 */
package app.dialog20;

import android.content.Context;
import android.view.View;
import android.view.Window;

import app.dialog9.SafeDialog;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppDialog extends SafeDialog implements View.OnClickListener {
    /**
     * Null after construction. It must be assigned before any of the three views can be clicked.
     */
    public View.OnClickListener clickListener;

    public AppDialog(Context context) {
        super(context);
        this.clickListener = null;
        // Feature 1 removes the title bar. It is requested before the content view is set.
        requestWindowFeature(1);
        setContentView(R.layout.cuw);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(17);
        window.setBackgroundDrawableResource(R.drawable.afh);
        // All three views share this dialog as their listener. Their ids are the only way the
        // delegate can tell them apart.
        findViewById(R.id.lil).setOnClickListener(this);
        findViewById(R.id.lmo).setOnClickListener(this);
        findViewById(R.id.dpn).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This is called without a null check, so a click before clickListener is set would throw.
        this.clickListener.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override // android.app.Dialog
    public void show() {
        super.show();
    }
}
