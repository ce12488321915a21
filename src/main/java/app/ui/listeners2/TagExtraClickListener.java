/*
 * Opens RoomStatusActivity from a clicked view, passing three values read from the view's tags as
 * intent extras, then reports the click to analytics.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.RoomStatusActivity;
import app.home2.ProgressRewardActivity;
import app.live.room.BaseActivity;

public class TagExtraClickListener implements View.OnClickListener {
    public final ProgressRewardActivity activity;
    public TagExtraClickListener(ProgressRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The three tags must hold these exact boxed types. A missing tag throws
        // NullPointerException on unboxing, and a tag of another type throws ClassCastException.
        long pos = (Long) v.getTag(R.id.fms);
        int type = (Integer) v.getTag(R.id.fmn);
        boolean flag = (Boolean) v.getTag(R.id.fmm);

        // The application context starts the activity. If the context is null, nothing opens, but
        // the click is still tracked.
        Context context = activity.getApplicationContext();
        if (context != null) {
            final Intent intent = BaseActivity.createIntentWithFlag(context, RoomStatusActivity.class, (byte) 1);
            // The long position is narrowed to int, so values outside int range wrap around.
            intent.putExtra(RoomStatusActivity.scoreKey, (int) pos);
            intent.putExtra(RoomStatusActivity.typeKey, type);
            intent.putExtra(RoomStatusActivity.flagKey, flag);
            context.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
