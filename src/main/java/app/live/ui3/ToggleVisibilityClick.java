/*
 * Click handler for the live room that holds five views and the activity. Its choice depends only
 * on whether the toggle view is gone. If it is not, the activity switches the tab style of all
 * five views. If it is, the panel is hidden and the audience controller, when present, submits the
 * live.
 */
package app.live.ui3;

import android.view.View;

import app.main.LiveRoomActivity;
import app.share.LivePrepareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

/**
 * Click listener that either lets the {@link LiveRoomActivity} switch the tab style
 * of the given views, or, when the toggle view is gone, hides the panel and submits
 * the live through the audience controller.
 */
public final class ToggleVisibilityClick implements View.OnClickListener {
    public final View panel;
    public final View toggleView;
    public final View headerView;
    public final View footerView;
    public final View extraView;
    public final LiveRoomActivity owner;

    public ToggleVisibilityClick(LiveRoomActivity host, View panel, View toggleView,
                                 View headerView, View footerView, View extraView) {
        this.owner = host;
        this.panel = panel;
        this.toggleView = toggleView;
        this.headerView = headerView;
        this.footerView = footerView;
        this.extraView = extraView;
    }

    @Override
    public final void onClick(View v) {
        LiveRoomActivity host = owner;
        View panel = this.panel;
        View toggleView = this.toggleView;
        View headerView = this.headerView;
        View footerView = this.footerView;
        View extraView = this.extraView;
        String unused = LiveRoomActivity.LOG_TAG;
        // Fails right away with a NullPointerException if the activity reference is null, before
        // any view is touched.
        Objects.requireNonNull(host);

        // Both VISIBLE and INVISIBLE take the tab-style path. Only GONE leads to the submit.
        if (toggleView.getVisibility() != View.GONE) {
            host.switchTabStyle(panel, toggleView, headerView, footerView, extraView);
        } else {
            // The panel is hidden even when no controller exists to submit the live.
            panel.setVisibility(View.GONE);
            LivePrepareFragment controller = host.audienceController;
            if (controller != null) {
                controller.submitLive();
            }
        }
        // The click is tracked on both paths, after the action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
