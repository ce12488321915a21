/*
 * Click handler for a tag's text that reports the tag's list position to the renderer's listener,
 * then records the click for analytics.
 */
package app.topic.tag;

import android.view.View;

import com.beldetia.user.topic.view.TopicFlowView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TagTextClickListener implements View.OnClickListener {

    public final TagListRenderer owner;
    public final int position;

    public TagTextClickListener(final TagListRenderer owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        // Icon and text clicks both call onItemChildClick with the same position, so the clicked
        // View is what distinguishes them.
        if (owner.listener != null) {
            ((TopicFlowView) owner.listener).onItemChildClick(v, position);
        }
        // The click is tracked whether or not a listener received it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
