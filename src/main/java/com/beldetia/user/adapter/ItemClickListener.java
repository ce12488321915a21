/*
 * Handles a tap on a nearby-user row's tag text and picks one of three paths at click time. A user
 * who is not high wealth is sent into the recharge flow and nothing else happens. For a bound item
 * whose total is non-zero, a UserProfile is built from the item and the profile screen is opened
 * through the session's ActivityLauncher. For a total of zero, a single-id MultiKeyParamsRequest
 * is sent through HttpManager, with a UserMessageCallback that carries a UserInfo and a
 * ClickCallback pointing back here. Each exit path calls
 * SensorsDataAutoTrackHelper.trackViewOnClick before returning.
 */
package com.beldetia.user.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import recharge.RechargeRequester;

import home.DatabaseHelpers;

import java.util.ArrayList;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.text.TextBuilder;

import user.list.NearbyLoginListener;

import app.ui.listeners2.CallbackHolder;
import app.ui.listeners2.MultiKeyParamsRequest;
import app.ui.listeners2.UserMessageCallback;

public class ItemClickListener implements View.OnClickListener {

    public final NearByUserListAdapter.ViewHolder viewHolder;
    /**
     * Created on the first message request and then reused by this listener; it is cleared and
     * refilled before each send, so every request carries exactly one id.
     */
    public ArrayList<String> selectedIds;

    /**
     * Only the holder is kept; the adapter and its activity are reached later through
     * viewHolder.getAdapter().
     */
    public ItemClickListener(NearByUserListAdapter.ViewHolder viewHolder, NearByUserListAdapter nearByUserListAdapter) {
        this.viewHolder = viewHolder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The wealth check runs before the item is looked at, so a non-high-wealth user reaches
        // recharge even when the row has no item.
        boolean isHighLevel = UserManager.AccountManager2.getCurrentUser().isHighWealth();
        if (!isHighLevel) {
            RechargeRequester requester = new RechargeRequester(viewHolder.getAdapter().activity, RechargeRequester.OriginType.DEFAULT, new NearbyLoginListener(viewHolder.getAdapter()));
            requester.start();
            StatsReporter.reportEvent(15211, "");
            // The click is recorded for auto-tracking on this early return as well, because each
            // return path records it separately.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        NearByUserListAdapter.ViewHolder viewHolder1 = viewHolder;
        // The item is read when the tap happens, so it is whatever onBindViewHolder last stored in
        // this holder; it is null only if the holder has never been bound.
        DatabaseHelpers.Item item = viewHolder1.item;
        if (item == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // This split matches the row label chosen in onBindViewHolder: total 0 shows the dpy tag,
        // any other value shows the dqj tag.
        if (item.total != 0) {
            FragmentActivity activity = viewHolder.getAdapter().activity;
            // Without an activity no screen is opened, but the click is still tracked below.
            if (activity != null) {
                StatsReporter.reportEvent(31102, "");
                UserProfile userProfile = new UserProfile();
                userProfile.sequence = viewHolder.item.sequence;
                userProfile.heightText = TextBuilder.appendIntAndString(new StringBuilder(), viewHolder.item.height, "");
                userProfile.coverImage = viewHolder.item.cover;
                userProfile.timestamp = viewHolder.item.timestamp;
                userProfile.url = viewHolder.item.url;
                DatabaseHelpers.Item item1 = viewHolder.item;
                // The profile's gender field takes item.width as text, the same value the adapter
                // compares to pick a background.
                userProfile.gender = String.valueOf(item1.width);
                userProfile.subtitle = viewHolder.item.subtitle;
                userProfile.age = 2;
                int questionType = UserProfile.questionTypeOf(viewHolder.item.sequence);
                userProfile.questionType = questionType;
                if (userProfile.url == null) {
                    String logTag = UserProfile.logTag;
                }
                // The session must be an ActivityLauncher; otherwise the cast throws
                // ClassCastException.
                ActivityHelper activityHelper = SessionManager.getInstance().session;
                ((ActivityLauncher) activityHelper).openUserProfile(viewHolder.getAdapter().activity, 101, userProfile, 11);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Clearing before adding keeps the list at one entry; for example, two taps on different
        // rows send [firstSubtitle] and then [secondSubtitle], not both.
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.clear();
        selectedIds.add(viewHolder.item.subtitle);
        StatsReporter.reportEvent(31101, "");
        UserInfo userInfo = new UserInfo();
        // The subtitle is used both as the request id and as userInfo.userId, so the callback can
        // match the reply to this user.
        userInfo.account = viewHolder.item.url;
        userInfo.avatarUrl = viewHolder.item.cover;
        userInfo.userId = viewHolder.item.subtitle;
        // The callback chain is ClickCallback(this) inside a CallbackHolder, inside a
        // UserMessageCallback with the user's info, which is then handed to the request sent by
        // the HttpManager singleton.
        CallbackHolder callbackHolder = new CallbackHolder(new ClickCallback(this));
        UserMessageCallback callback = new UserMessageCallback(callbackHolder, userInfo);
        MultiKeyParamsRequest request = new MultiKeyParamsRequest(callback, selectedIds, 0, false);
        HttpManager instance = HttpManager.getInstance();
        instance.send(request);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
