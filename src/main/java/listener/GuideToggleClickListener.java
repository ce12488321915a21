/*
 * Flips the guide fragment's canSubscribe flag on each click and restyles three views to match.
 * One image, text color and background are used when the flag is on, and another set when it is
 * off.
 */
package listener;

import android.view.View;

import com.beldetia.anchor.subscription.dialog.SubscriptionGuideFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuideToggleClickListener implements View.OnClickListener {

    private final SubscriptionGuideFragment fragment;

    public GuideToggleClickListener(SubscriptionGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The flag is inverted before the views read it, so all three always reflect its new
        // value.
        fragment.submitEnabled = !fragment.submitEnabled;
        fragment.thirdButton.setImageResource(fragment.submitEnabled ? R.drawable.fuo : R.drawable.fup);
        // Both ints are packed ARGB colors passed straight to setTextColor.
        fragment.priceView.setTextColor(fragment.submitEnabled ? -7910912 : -4868683);
        fragment.guideContainer.setBackgroundResource(fragment.submitEnabled ? R.drawable.ls : R.drawable.lt);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
