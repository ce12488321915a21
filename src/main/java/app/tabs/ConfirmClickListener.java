package app.tabs;

import android.view.View;

import com.plusme.live.R;

import app.dialog6.PermissionHelper;
import app.panel.TabbedListDialog;

/** The notification tip's buttons: its text button opens the notification settings, the image only closes. */
public final class ConfirmClickListener implements View.OnClickListener {
    public final TabbedListDialog dialog;

    public ConfirmClickListener(TabbedListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.bia && dialog.activity != null) {
            PermissionHelper.openNotificationSettings(dialog.activity);
        }
    }
}
