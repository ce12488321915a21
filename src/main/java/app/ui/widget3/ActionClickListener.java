/*
 * Handles the close and action buttons of a dismissible banner view. The constructor finds the
 * child views by id and registers itself on both buttons, and onClick branches on the clicked
 * view's id. Close hides the whole root view. The action button swaps its image, sends a request
 * that runs at most once under a stored preference, and reports a stat. Every click ends with the
 * Sensors Data auto-track call.
 */
package app.ui.widget3;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.chat3.SessionListManager;
import app.core3.AppManager;
import app.dialog9.SafeDialog;
import app.letter.SystemLetter;
import app.support2.Preferences;
import app.listeners2.RequestHelper;
import app.session.UserManager;
import app.util.StatsReporter;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class ActionClickListener implements View.OnClickListener {

    public Activity activity;
    public View root;
    public TextView label;
    public RetryImageView iconView;
    public RemoteImageView actionButton;
    public RemoteImageView closeButton;

    public ActionClickListener(Activity activity, View view) {
        this.activity = activity;
        root = view;
        iconView = view.findViewById(R.id.drb);
        label = view.findViewById(R.id.kfq);
        actionButton = view.findViewById(R.id.adr);

        // Only the close and action buttons get this listener, so clicks on the icon or label
        // never reach onClick.
        closeButton = view.findViewById(R.id.adc);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.adc) {
            // When the close button carries a SystemLetter tag, auto load is disabled on the
            // shared SessionListManager before the view is hidden.
            if (view.getTag() != null && view.getTag() instanceof SystemLetter) {
                String sessionTag = SessionListManager.TAG;
                SessionListManager manager = SessionListManager.Holder.instance;
                SystemLetter letter = (SystemLetter) view.getTag();
                manager.disableAutoLoad(true);
            }
            // The root is hidden on every close click, with or without a tag.
            root.setVisibility(View.GONE);

        } else if (id == R.id.adr) {
            actionButton.setSrcResIdAndShow(R.drawable.btt);
            // KEY_SHOWN is written before the request is sent, so later taps skip this block even
            // if the request fails. The block is also skipped while the activity is not alive.
            if (!Preferences.getInstance(AppManager.getAppContext()).hasShown() && SafeDialog
                    .isActivityAlive(activity)) {
                Preferences.getInstance(AppManager.getAppContext())
                        .putBoolean(Preferences.KEY_SHOWN, true);

                RequestHelper.sendSimpleTypedRequest(UserManager.instance.getToken(), 1, null,
                                                     null);
            }

            if (view.getTag() != null && view.getTag() instanceof SystemLetter) {
                String sessionTag = SessionListManager.TAG;
                SessionListManager manager = SessionListManager.Holder.instance;
                SystemLetter letter = (SystemLetter) view.getTag();
                Objects.requireNonNull(manager);
            }

            // This stat is reported on every action click, whether or not the request ran.
            StatsReporter.report(1403, "");
        }

        // Tracking runs for every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
