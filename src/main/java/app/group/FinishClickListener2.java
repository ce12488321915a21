/*
 * Click listener that closes the MsgCollectListActivity it holds and then records the click with
 * the analytics helper.
 */
package app.group;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.MsgCollectListActivity;

public class FinishClickListener2 implements View.OnClickListener {
    public final MsgCollectListActivity host;

    public FinishClickListener2(MsgCollectListActivity layoutRes) {
        this.host = layoutRes;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // finish returns normally, so the click is still tracked after it.
        this.host.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
