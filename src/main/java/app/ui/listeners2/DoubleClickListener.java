/*
 * Click handler on the about screen that toggles the stored debug flag when the view is clicked
 * quickly several times in a row. It uses the activity's resumeTime and visibleCount fields to
 * hold the last click time and the length of the run of fast clicks. When the run completes, it
 * shows a toast chosen by the flag's old value, then writes the inverted flag. Every click is
 * reported to analytics.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.AboutActivity;
import app.support2.Preferences;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class DoubleClickListener implements View.OnClickListener {
    public final AboutActivity owner;

    public DoubleClickListener(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        long current = System.currentTimeMillis();

        // A click within 300 ms of the previous one extends the run; a slower click resets the
        // count to 0.
        if (current - owner.resumeTime <300){


            owner.visibleCount++;


            // The count starts at 0, so the toggle needs three clicks. For clicks at 0, 200 and
            // 350 ms, the 200 ms click makes the count 1, and the 350 ms click makes it 2 and
            // toggles the flag.
            if (owner.visibleCount == 2){


                Preferences preferences = Preferences.getInstance(AppManager.application);
                boolean debug = preferences.getBoolean(Preferences.debugKey, false);
                if (debug){
                    byte[] bt = {};
                    byte[] bt1 = {-29, -49};
                    for (int i = 0, j = 0; i < 21; i++, j++) {
                        if (j >= bt1.length) j = 0;
                        bt[i] ^= bt1[j];
                    }
                    ToastUtils.showToastText(owner, new String(bt, StandardCharsets.UTF_8),0);
                }else {
                    byte[] bt = {};
                    byte[] bt1 = {67, -54};
                    for (int i = 0, j = 0; i < 19; i++, j++) {
                        if (j >= bt1.length) j = 0;
                        bt[i] ^= bt1[j];
                    }
                    ToastUtils.showToastText(owner, new String(bt, StandardCharsets.UTF_8),0);
                }

                // The flag is written after the toast, inverted from the value read above, and the
                // count is reset so another run is needed to toggle it back.
                Preferences.getInstance(AppManager.application).putBoolean(Preferences.debugKey,!debug);
                owner.visibleCount = 0;
            }
        }else {
            owner.visibleCount=0;
        }


        // resumeTime is updated on every click, slow ones included, so each gap is measured from
        // the click just before it.
        owner.resumeTime = System.currentTimeMillis();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
