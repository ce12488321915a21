/*
 * Click handler that closes a ChatNavigator screen with a custom transition and then records the
 * click for analytics.
 */
package app.chat.listener;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui13.ChatNavigator;

public class ExitClickListener implements View.OnClickListener {

    public final ChatNavigator activity;

    public ExitClickListener(ChatNavigator activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The transition pair is set before finishWithAnim is called.
        activity.overridePendingTransition(R.anim.bh, R.anim.bg);
        activity.finishWithAnim();
        // Tracking runs after the screen has started finishing, so the click is still recorded
        // while the activity closes.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
