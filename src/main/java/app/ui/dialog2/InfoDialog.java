/*
 * Shows a dialog with four text views, fetches data for url and fills those views through
 * DialogListener. onCreate finds the views first and only then sends a ConfigRequest. The order
 * matters because the listener writes to cpuView, memoryView, storageView and batteryView and
 * needs them assigned.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.async.pool.ParamEncoder;

import app.dialog9.SafeDialog;

import net.lorrivan.ConfigRequest;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InfoDialog extends SafeDialog implements View.OnClickListener {

    public static final int DEFAULT_ID = 0;

    public String url;
    public LMTextView cpuView;
    public LMTextView memoryView;
    public LMTextView storageView;
    public LMTextView batteryView;
    public Handler handler;

    public InfoDialog(Context context, String url) {
        super(context, R.style.ain);
        this.url = url;
        // Obtained in the constructor, before onCreate sends the request, so the listener always
        // has a handler to post to.
        this.handler = ParamEncoder.getMainHandler(context);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the view with id aee closes the dialog, yet every click is tracked because
        // trackViewOnClick runs after the check.
        if (id == R.id.aee) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xk);

        findViewById(R.id.aee).setOnClickListener(this);
        cpuView = (LMTextView) findViewById(R.id.khy);
        memoryView = (LMTextView) findViewById(R.id.kcz);
        storageView = (LMTextView) findViewById(R.id.kjt);
        batteryView = (LMTextView) findViewById(R.id.lbb);

        // A new request goes out each time onCreate runs, and its result comes back through a
        // listener bound to this dialog.
        ConfigRequest req = new ConfigRequest(url, new DialogListener(this));
        HttpManager.b().c(req);
    }

}
