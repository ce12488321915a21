/*
 * Picks a random entry from the host shortcut view's dataInfo.names list and shows it as the text
 * of its aiModeButton, then reports the click to the auto-track helper.
 */
package ui.banner.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.adapter.AIModeShortCutView;
import app.aimode.model.SearchResultRequest;

import java.util.Random;

public class RandomTextClickListener implements View.OnClickListener {
    public final AIModeShortCutView host;

    public RandomTextClickListener(AIModeShortCutView aIModeShortCutView) {
        this.host = aIModeShortCutView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AIModeShortCutView aIModeShortCutView = this.host;
        SearchResultRequest.SearchResultData data = aIModeShortCutView.dataInfo;
        // Without data or a names list, the click is only tracked.
        if (data != null && data.names != null) {
            // nextInt treats the size as an exclusive bound, so with 3 names the index is 0, 1 or
            // 2; the bound must be positive, so an empty list throws IllegalArgumentException.
            int index = new Random().nextInt(this.host.dataInfo.names.size());
            AIModeShortCutView aIModeShortCutView2 = this.host;
            aIModeShortCutView2.aiModeButton.setAppText(aIModeShortCutView2.dataInfo.names.get(index));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
