package app.retention;

import android.view.View;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.presenter.retention.dialog.LiveRetentionDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util.StatsReporter;

/**
 * Handles a click in the live retention dialog. It first reports a metrics event carrying event id
 * 170502, whether AppManager.service is active as 1 or 0, and the game id. It then opens the live
 * room for the stored GameItem using the dialog's context. Finally it notifies Sensors analytics
 * of the click. The dialog and game item are fixed at construction and read on every click.
 */
public class RetentionDialogClickListener implements View.OnClickListener {
    public final LiveRetentionDialog dialog;
    public final GameItem gameInfo;

    public RetentionDialogClickListener(LiveRetentionDialog liveRetentionDialog, GameItem gameItem) {
        this.dialog = liveRetentionDialog;
        this.gameInfo = gameItem;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        String gameId = this.gameInfo.gameId;
        String statsSource = StatsReporter.STATS_SOURCE;
        XorCodec codec = CryptoTables.tableL;
        // The decoded string from this call is not used.
        codec.decode(new byte[]{}, new byte[]{});
        // report the click before opening the live room
        MetricsReporter reporter = MetricsReporter.create(StatsReporter.STATS_TABLE);
        reporter.putInt(StatsReporter.STATS_KEY, 170502);
        String activeKey = codec.decode(new byte[]{}, new byte[]{});
        // The boolean is converted so the report carries 1 when the service is active and 0
        // otherwise.
        int active = AppManager.service.isActive() ? 1 : 0;
        reporter.params.put(activeKey, Integer.valueOf(active));
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), "");
        // A null game id is sent as an empty string, so the report never carries null for this
        // field.
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), gameId == null ? "" : gameId);
        reporter.report();
        LMDialogFragmentProxy lMDialogFragmentProxy = this.dialog;
        String str = LiveRetentionDialog.TAG;
        // The dialog's context starts the room. The two middle arguments are null, and 113 is
        // passed as the last argument.
        LiveRoomFragment.startLiveRoom(lMDialogFragmentProxy.context, this.gameInfo, null, null, 113);
        // The analytics hook runs last, after the live room has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
