/*
 * Handles a click on FollowCard's follow view. Outside the anchor and audience-host page types, it
 * first flips the displayed status between NOT_FOLLOW and FOLLOWING. Then, unless the host card
 * already shows FOLLOWING, it either shows login or has the ChatNavigator host toggle the user's
 * follow status, report an action and send the follow request. The click is always auto-tracked.
 */
package app.live.widget;

import widget.FollowCard;
import android.view.View;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

import app.ui13.ChatNavigator;
import app.ui13.FollowResultHandler;

import app.dialog20.HttpRequests;

public class FollowClickListener implements View.OnClickListener
{
    public final FollowCard owner;

    public FollowClickListener(FollowCard owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (owner.pageType != FollowCard.PageType.ANCHOR_CARD
            && owner.pageType != FollowCard.PageType.AUDIENCE_HOST_CARD) {
            // 点击关注 非主播个人主页
            if (owner.followView != null
                && owner.followView.getTag() instanceof FollowCard.FollowStatus
                && (FollowCard.FollowStatus) owner.followView.getTag() == FollowCard.FollowStatus.NOT_FOLLOW) {
                owner.setFollowStatus(FollowCard.FollowStatus.FOLLOWING);
            } else {
                owner.setFollowStatus(FollowCard.FollowStatus.NOT_FOLLOW);
            }
        }
        if (owner.followListener != null) {
            if (owner.pageType == FollowCard.PageType.AUDIENCE_HOST_CARD
                && owner.followView != null
                && owner.followView.getTag() instanceof FollowCard.FollowStatus
                && (FollowCard.FollowStatus) owner.followView.getTag() == FollowCard.FollowStatus.FOLLOWING) {
                // already following on the host card: nothing to do
            } else {
                // The cast assumes the follow listener is always a ChatNavigator.FollowHandler.
                ChatNavigator.FollowHandler handler = (ChatNavigator.FollowHandler) owner.followListener;
                if (!UserManager.instance.isLevelSet()) {
                    AppManager.service.showLogin();
                } else {
                    // The card is disabled before the userInfo null check, so it stays disabled
                    // when there is no user info.
                    handler.host.followCard.setEnabled(false);
                    ChatNavigator host = handler.host;
                    FollowCard card = host.followCard;
                    if (host.userInfo != null) {
                        host.showLoading();
                        UserInfo info = host.userInfo;
                        // The status is toggled locally before the request. The action report
                        // fires only when the new status is not following, that is, after an
                        // unfollow.
                        info.followStatus = UserProfile.toggleFollowStatus(info.followStatus);
                        if (!UserProfile.isFollowing(host.userInfo.followStatus)) {
                            AppManager.service.reportAction(2, 11, host.userInfo.uid,
                                UserManager.instance.getToken());
                        }
                        UserInfo current = host.userInfo;
                        String uid = current.uid;
                        // following holds the already-toggled state, so the request asks for the
                        // new state.
                        boolean following = UserProfile.isFollowing(current.followStatus);
                        FollowResultHandler callback = new FollowResultHandler(host, card);
                        try {
                            // An exception thrown while starting the request is printed and not
                            // rethrown, leaving the toggled status and the disabled card in place.
                            HttpRequests.requestSimple(uid, following, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
