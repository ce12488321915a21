/*
 * Click handler that passes the five views captured at construction to
 * LiveRoomActivity.switchTabStyle, then records the click. The clicked view itself is not passed
 * on, so the same five views are used whichever view the listener is attached to.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.main.LiveRoomActivity;

public final class ViewsClickListener implements View.OnClickListener {
    public final View viewOne;
    public final View viewTwo;
    public final View viewThree;
    public final View viewFour;
    public final View viewFive;
    public final LiveRoomActivity page;

    public ViewsClickListener(LiveRoomActivity liveRoomActivity, View view, View view2, View view3, View view4, View view5) {
        this.page = liveRoomActivity;
        this.viewOne = view;
        this.viewTwo = view2;
        this.viewThree = view3;
        this.viewFour = view4;
        this.viewFive = view5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The views are passed in constructor order, view through view5, so the position of each
        // argument decides its role in switchTabStyle.
        this.page.switchTabStyle(this.viewOne, this.viewTwo, this.viewThree, this.viewFour, this.viewFive);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
