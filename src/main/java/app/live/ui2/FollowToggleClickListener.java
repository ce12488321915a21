/*
 * Handles clicks on the fans-privacy toggle of PrivacySettingsActivity. When hideFans is set, it
 * reports event 1409 and has the presenter show a confirmation dialog that is wired to
 * hideFansCallback. Otherwise it reports 1408 and asks the presenter for data with mode 1 and a
 * built string argument. The click is tracked after either branch.
 */
package app.live.ui2;

import android.view.View;

import app.follow2.PrivacySettingsActivity;
import app.list2.DialogPresenter;
import app.res.ResourceProvider;
import app.util.StatsReporter;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FollowToggleClickListener implements View.OnClickListener {

    public final PrivacySettingsActivity room;

    public FollowToggleClickListener(PrivacySettingsActivity room){
        this.room = room;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.room.hideFans) {
            StatsReporter.report(1409, "");
            // The setting is not changed here; the dialog's hideFansCallback acts on the user's
            // answer.
            this.room.presenter.showDialog(
                    ResourceProvider.getInstance().getString(R.string.hsx),
                    ResourceProvider.getInstance().getString(R.string.hsw),
                    this.room.hideFansCallback);
        } else {
            StatsReporter.report(1408, "");
            DialogPresenter presenter = this.room.presenter;
            // XOR-decode the obfuscated string with a repeating key
            byte[] placeHolder = new byte[]{};
            byte[] key = new byte[]{73, -93};
            int i = 0;
            int k = 0;
            while (i < 10) {
                if (k >= 2) {
                    k = 0;
                }
                placeHolder[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Mode 1 pairs with this toggle; the contribution toggle sends mode 2 instead.
            presenter.requestData(1, new String(placeHolder, charset), 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
