/*
 * Opens an audience dialog when the bound view is clicked. It reads the presenter, fragment
 * manager, title and room info from the BadgePresenter. It creates the dialog through the session
 * cast to ActivityLauncher and stores it in dialogHost.dialog. It then shows it under a fragment
 * tag decoded at runtime. Afterwards it attaches a DialogDismissListener, which clears that stored
 * reference on dismiss. The click is reported to the tracking helper on every path.
 */
package app.dialog.launcher;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.navigation.SessionManager;
import app.session.UserManager;
import app.util.ActivityLauncher;
import app.util.StatsReporter;
import app.main.GameItem;
import app.live.badge.BadgePresenter;
import app.live.view2.LiveRoomView;

import com.beldetia.user.dialog.AudienceBaseDialog;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class DialogOpenClickListener implements View.OnClickListener {

    public final BadgePresenter dialogHost;

    public DialogOpenClickListener(BadgePresenter dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LiveRoomView presenter = dialogHost.presenter;
        // Nothing is created or shown when the presenter is null or its activity is no longer
        // alive; the click is still tracked at the end.
        if (presenter != null && presenter.isActivityAlive()) {
            FragmentActivity activity = presenter.getActivity();
            FragmentManager fragmentManager = dialogHost.presenter.getFragmentManager();
            String ownerId = presenter.getTitle();
            GameItem roomInfo = dialogHost.presenter.getRoomInfo();
            // Both branches report event 5021 with an empty string and build the dialog the same
            // way. They differ only in the login flag and the tag bytes.
            if (dialogHost.liveType == LiveType.UP_LIVE) {
                StatsReporter.report(5021, "");
                // In this branch the login flag passed to the factory is always false.
                AudienceBaseDialog dialog = ((ActivityLauncher) SessionManager.getInstance().session)
                        .createAudienceDialog(activity, ownerId, roomInfo, dialogHost.listener, false, presenter.getDialogHost());
                dialogHost.dialog = dialog;
                byte[] tag = { -79, 60, -117, 48, -68, 32, -103, 60, -104, 59, -98, 48, -71, 60, -100, 57, -110, 50 };
                byte[] key = { -3, 85 };
                // XOR-decode the fragment tag with the repeating key
                for (int i = 0, k = 0; i < 18; i++, k++) {
                    // k wraps to 0 on reaching 2, so the keys alternate: byte 0 uses key[0], byte
                    // 1 uses key[1], byte 2 uses key[0] again, and so on through byte 17.
                    if (k >= 2) {
                        k = 0;
                    }
                    tag[i] ^= key[k];
                }
                dialog.show2(fragmentManager, new String(tag, StandardCharsets.UTF_8));
            } else {
                StatsReporter.report(5021, "");
                // needLogin is true when the current account is not logged in, and it goes to the
                // dialog factory.
                boolean needLogin = !UserManager.instance.getAccount().isLoggedIn();
                AudienceBaseDialog dialog = ((ActivityLauncher) SessionManager.getInstance().session)
                        .createAudienceDialog(activity, ownerId, roomInfo, dialogHost.listener, needLogin, presenter.getDialogHost());
                dialogHost.dialog = dialog;
                byte[] tag = { -16, -39, -54, -43, -3, -59, -40, -39, -39, -34, -33, -43, -8, -39, -35, -36, -45, -41 };
                byte[] key = { -68, -80 };
                // XOR-decode the fragment tag with the repeating key
                for (int i = 0, k = 0; i < 18; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tag[i] ^= key[k];
                }
                dialog.show2(fragmentManager, new String(tag, StandardCharsets.UTF_8));
            }
            // The listener is attached after show2. On dismiss it resets dialogHost.dialog to
            // null, so the host holds no dismissed dialog.
            if (dialogHost.dialog != null) {
                dialogHost.dialog.onDismissListener = new DialogDismissListener(dialogHost);
            }
        }
        // This runs for every click, including when the presenter check fails.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
