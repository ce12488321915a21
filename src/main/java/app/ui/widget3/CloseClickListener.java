/*
 * Handles clicks on a dismissible tip view. Its close button hides the view, and a tap on the root
 * calls PermissionHelper.openAppDetailsSettings. The constructor finds the child views and
 * registers itself on both the close button and the root view.
 */
package app.ui.widget3;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.chat3.SessionListManager;
import app.dialog9.SafeDialog;
import app.letter.SystemLetter;
import app.dialog6.PermissionHelper;
import app.util.StatsReporter;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseClickListener implements View.OnClickListener {

    public Activity activity;
    public View rootView;
    public View contentView;
    public TextView label;
    public RetryImageView iconView;
    public RemoteImageView closeButton;

    public CloseClickListener(Activity activity, View view) {
        this.activity = activity;

        iconView = view.findViewById(R.id.drb);
        label = view.findViewById(R.id.kfq);
        contentView = view.findViewById(R.id.aen);

        closeButton = view.findViewById(R.id.adc);

        rootView = view;

        closeButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close button is matched by id and the root by identity, so a tap on the root itself
        // takes the second branch.
        if (id == R.id.adc) {
            if (view.getTag() != null && view.getTag() instanceof SystemLetter) {
                String sessionTag = SessionListManager.TAG;
                SessionListManager manager = SessionListManager.Holder.instance;
                SystemLetter letter = (SystemLetter) view.getTag();
                // A SystemLetter tag on the close button also clears the session list manager's
                // tipVisible flag before the view is hidden.
                manager.tipVisible = false;
            }
            rootView.setVisibility(View.GONE);

        } else if (view == rootView) {
            // Settings open only while the activity is alive, but the stat is reported either way.
            if (SafeDialog.isActivityAlive(activity)) {
                PermissionHelper.openAppDetailsSettings(activity);
            }
            StatsReporter.report(1405, "");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
