/*
 * Handles a click on FollowButtonView's follow toggle. It always flips the button's own followed
 * flag. When the listener is an AnchorProfileActivity and the user has a level set, it flips the
 * profile's follow state, sends follow or unfollow statistics plus an event, and issues the follow
 * request; otherwise it starts login. Click code 4014 and auto-tracking are reported on every
 * click, even with no listener.
 */
package app.live.widget;

import android.text.TextUtils;
import android.view.View;

import app.session.UserManager;
import app.session.UserProfile;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.login.LoginActivity2;

import app.home2.AnchorProfileActivity;
import app.home2.FollowToggleListener;

import app.util.StatsReporter;
import app.util.ExtendedReportTask;

import app.core3.AppManager;

import app.util3.HandlerThreads;

import app.dialog20.HttpRequests;

public class ToggleClickListener implements View.OnClickListener
{
    public final FollowButtonView owner;

    public ToggleClickListener(FollowButtonView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This flag flips before login is checked, so it can diverge from ui.isFollowed when the
        // login path is taken.
        owner.followed = !owner.followed;
        FollowButtonView.AnchorBottomListener listener = owner.anchorListener;
        if (listener != null) {
            // The cast assumes the listener is always the activity; any other implementation would
            // throw ClassCastException.
            AnchorProfileActivity ui = (AnchorProfileActivity) listener;
            boolean n;
            if (!UserManager.instance.isLevelSet()) {
                LoginActivity2.startLogin(AppManager.application, 2, 4);
                n = false;
            } else {
                n = true;
            }
            if (n) {
                ui.showLoading();
                ui.followView.setEnabled(false);
                final UserProfile target = ui.profile;
                if (target != null) {
                    // The compound assignment flips ui.isFollowed and copies the new value into the
                    // profile, so the reports below read the post-click state.
                    target.followed = ui.isFollowed ^= true;
                    // s is the source code sent with the event and the request: 5 by default, 12
                    // for source type 23, 13 for source type 24.
                    int s = 5;
                    if (ui.sourceType == 23) {
                        s = 12;
                    } else if (ui.sourceType == 24) {
                        s = 13;
                    }
                    // Title and payload come from the game item when present, else from the
                    // profile. If either is empty, both are replaced by the activity's fallbacks,
                    // so the pair never mixes sources.
                    GameItem f = ui.game;
                    String title;
                    String payload;
                    if (f == null) {
                        title = target.reportTitle;
                        payload = target.reportPayload;
                    } else {
                        title = f.reportTitle;
                        payload = f.reportPayload;
                    }
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(payload)) {
                        title = ui.fallbackTitle;
                        payload = ui.fallbackPayload;
                    }
                    // For source types 4 and 27 to 30, the statistic is posted to a secondary
                    // handler thread with code 13 for follow or 20 for unfollow; other sources
                    // report directly on this thread.
                    boolean b = ui.sourceType == 4
                        || ui.sourceType == 27
                        || ui.sourceType == 28
                        || ui.sourceType == 29
                        || ui.sourceType == 30;
                    if (ui.profile.followed) {
                        if (b) {
                            HandlerThreads.postSecondary(new ExtendedReportTask(
                                new StatsReporter(),
                                title,
                                payload,
                                13,
                                ui.profile.userId
                            ));
                        } else {
                            new StatsReporter().reportFollow(title, payload, ui.profile.userId);
                        }
                        // Event code 2 marks a follow and 3 an unfollow; both carry the same
                        // source code s.
                        AppManager.service.reportEvent(2, s, ui.profile.userId,
                            UserManager.instance.getToken(), 0);
                    } else {
                        if (b) {
                            HandlerThreads.postSecondary(new ExtendedReportTask(
                                new StatsReporter(),
                                title,
                                payload,
                                20,
                                ui.profile.userId
                            ));
                        } else {
                            new StatsReporter().reportUnfollow(title, payload, ui.profile.userId);
                        }
                        AppManager.service.reportEvent(3, s, ui.profile.userId,
                            UserManager.instance.getToken(), 0);
                    }
                    int s2 = s;
                    // The request sends the already-toggled ui.isFollowed, with FollowToggleListener
                    // passed as the callback.
                    HttpRequests.requestWithType(ui.userId, ui.isFollowed, s2, new FollowToggleListener(ui));
                }
                // recordVisitEvent runs even when profile is null and no request was sent.
                ui.recordVisitEvent(2);
            }
        }
        StatsReporter.reportClick(4014, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
