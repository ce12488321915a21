/*
 * Detects a burst of fast taps on the about screen. Each tap within 200 ms of the previous one
 * adds one to the owner's counter, and a slower tap resets the counter to 0. When the count
 * reaches exactly 10, an auth request is sent through the shared HTTP manager, wrapping a task
 * built from the owner and 12.
 */
package app.ui.listeners2;

import android.view.View;

import app.home2.AboutActivity;
import app.request9.AuthRequest;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RapidClickCounter implements View.OnClickListener {

    public final AboutActivity owner;

    public RapidClickCounter(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // The first tap after a pause resets the count to 0, so the request goes out on the
        // eleventh fast tap in a row. Later fast taps push the count past 10 and do not resend
        // until a slow tap resets it.
        if (now - owner.launchTime < 200) {
            AboutActivity a = owner;
            a.pendingCount++;
            if (a.pendingCount == 10) {
                androidx.media3.common.b0_2 task = new androidx.media3.common.b0_2(owner, 12);
                AuthRequest query = new AuthRequest(task);
                HttpManager.getInstance().send(query);
            }
        } else {
            owner.pendingCount = 0;
        }
        // The timestamp is updated on every tap after the check, so each interval is measured from
        // the tap just before.
        owner.launchTime = System.currentTimeMillis();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
