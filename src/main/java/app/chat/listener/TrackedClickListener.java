/*
 * Dispatches clicks for a ChatNavigator by action code. Action 0 opens the host's page only when
 * both url and title are non-empty. Any other action is passed to host.onClick without analytics
 * tracking.
 */
package app.chat.listener;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.ui13.ChatNavigator;

public final class TrackedClickListener implements View.OnClickListener {
    public final int action;
    public final ChatNavigator host;

    public TrackedClickListener(ChatNavigator target, int action) {
        this.action = action;
        this.host = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Every branch of action 0 records the click with the analytics helper, whether or
                // not a page opens. When a page does open, it opens before the click is recorded.
                if(!TextUtils.isEmpty(this.host.url)) {
                    if(!TextUtils.isEmpty(this.host.title)) {
                        this.host.openPage(this.host.url, this.host.title, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                    else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
                else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

                break;
            default:
                host.onClick(v);
        }
    }
}
