/*
 * Opens the banner's link in WebViewActivity when the banner is clicked, using the fragment's
 * activity. AnchorDataUpdateRunnable creates one of these on each data load, with the first item's
 * value as the link.
 */
package nordenix;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.market.fragment.AnchorExcitationFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.WebViewActivity;

/**
 * 俱乐部链接点击监听器
 */
public class ClubLinkClickListener implements View.OnClickListener {
    public final AnchorExcitationFragment fragment;
    public final String clubDomain;

    public ClubLinkClickListener(AnchorExcitationFragment fragment, String clubDomain) {
        this.fragment = fragment;
        this.clubDomain = clubDomain;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An empty or null link opens nothing, but the click is still tracked.
        if (!TextUtils.isEmpty(clubDomain)) {
            WebViewActivity.startWithFlag(fragment.getActivity(), clubDomain, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
