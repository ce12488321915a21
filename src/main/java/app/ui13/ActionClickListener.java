/*
 * Handles clicks on the action view shown by ShowActionTask by starting a live room for that
 * task's game through the app service. It then reports the click to Sensors analytics.
 */
package app.ui13;

import android.view.View;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.main.GameItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionClickListener implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The cast holds because MessageStateListener only builds ShowActionTask with a GameItem
        // value.
        GameItem game = ((GameItem) outer.value);
        ((AppServiceImpl) AppManager.service).startLiveRoomWithBitmap(outer.outer.outer, game, null, null, -1, (byte) 7, (byte) 7);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final ShowActionTask outer;

    public ActionClickListener(ShowActionTask by) {
        this.outer = by;
    }
}
