/*
 * Opens PinDetailActivity when the pin panel is tapped, with request code 207 so the activity can
 * read the result. The is-legion flag is always sent. The non-self side also sends pinCode as the
 * chat role and pinLabel as the extra text. Both are read from the panel at click time, so values
 * set by setPinType after binding apply, and pinCode is -1 if it was never set.
 */
package app.limit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui13.PinDetailActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class StartActivityClickListener implements View.OnClickListener {
    public final PinPanel panel;
    public final boolean isSelf;

    public StartActivityClickListener(PinPanel pinPanel, boolean z) {
        this.panel = pinPanel;
        this.isSelf = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinPanel pinPanel = this.panel;
        boolean z = this.isSelf;
        Activity activity = pinPanel.activity;
        int i = pinPanel.pinCode;
        String str = pinPanel.pinLabel;
        String str2 = PinDetailActivity.KEY_IS_LEGION;
        // A null activity skips the launch, but the click is still reported to analytics.
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(PinDetailActivity.KEY_IS_LEGION, z);
            if (!z) {
                intent.putExtra(PinDetailActivity.KEY_CHAT_ROLE, i);
                intent.putExtra(PinDetailActivity.KEY_EXTRA_TEXT, str);
            }
            intent.setClass(activity, PinDetailActivity.class);
            activity.startActivityForResult(intent, 207);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
