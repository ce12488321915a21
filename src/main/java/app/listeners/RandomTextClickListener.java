/*
 * Fills the live title input with a randomly chosen topic name on click. After the fragment is
 * told about the user action, nothing more than click tracking happens when no topic source is
 * loaded. Otherwise it reports stats event 5002 with an empty string, picks a random entry from
 * topicSource.names and sets it as the title text.
 */
package app.listeners;

import android.view.View;

import app.share.LivePrepareFragment;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;

public class RandomTextClickListener implements View.OnClickListener {

    public final LivePrepareFragment owner;

    public RandomTextClickListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        LivePrepareFragment fragment = owner;
        fragment.onUserAction();
        if (owner.topicSource == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            String s = "";
            StatsReporter.report(5002, s);
            Random random = new Random();
            LivePrepareFragment fragment2 = owner;
            // nextInt(size) yields an index from 0 to size minus 1, for example 0 to 4 for five
            // names. An empty names list makes nextInt throw IllegalArgumentException.
            fragment2.titleInput.setText(fragment2.topicSource.names.get(random.nextInt(fragment2.topicSource.names.size())));
            
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
