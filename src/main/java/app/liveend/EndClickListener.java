/*
 * Click handler whose action depends on kind: 0 finishes the fragment's activity when there is
 * one, and any other value returns the radar carousel to its start item and hides the guide view.
 * Whichever branch runs, the click is then reported to the analytics click tracker.
 */
package app.liveend;

import android.view.View;

import app.live.room.BaseActivity;
import chart.LoopCarouselView;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class EndClickListener
        implements View.OnClickListener {
    public final int kind;
    public final NewUpLiveEndFragment fragment;

    public EndClickListener(NewUpLiveEndFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Although listed first, default matches every kind other than 0, including the 1 used
            // for the guide view.
            default:
                NewUpLiveEndFragment endFragment = this.fragment;
                LoopCarouselView loopCarouselView = endFragment.radarView;
                if (loopCarouselView != null) {
                    loopCarouselView.selectStartItem();
                }
                endFragment.guideView.setVisibility(View.GONE);
                break;
            case 0:
                BaseActivity baseActivity = fragment.activity;
                if (baseActivity != null) {
                    baseActivity.finish();
                    break;
                }
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
