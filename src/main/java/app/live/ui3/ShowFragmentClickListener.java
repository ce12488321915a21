/*
 * When the dialog button is pressed, hides the keyboard, sets loadState to 1 and builds a new
 * RecordFragment from the activity's mode, position, file path, file name and auto-start values,
 * storing it as mainFragment. The fragment is added to the R.id.fgd container only while the
 * activity is not finishing, but mainFragment is assigned either way. The dialog click is then
 * reported to the tracking helper.
 */
package app.live.ui3;

import android.content.DialogInterface;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.MusicSelectActivity;
import app.share.RecordFragment;

public class ShowFragmentClickListener implements DialogInterface.OnClickListener {

    public final MusicSelectActivity activity;

    public ShowFragmentClickListener(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        MusicSelectActivity act = activity;
        act.hideKeyboard();
        act.loadState = 1;
        act.mainFragment = RecordFragment.newInstance(act.mode, act.position, act.filePath, act.fileName, act.autoStart);
        if (!act.isFinishing()) {
            act.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fgd, act.mainFragment)
                    .commitAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
