/*
 * Click handler on account settings that builds a rating dialog and shows it when its inner dialog
 * exists and is not already showing. It then reports an event with the user's token and logs the
 * click.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.util.ChatUtils;
import app.dialog20.RatingDialog;
import app.main.AccountSettingsActivity;
import app.session.UserManager;

public class ShowDialogClickListener implements View.OnClickListener {
    public final AccountSettingsActivity activity;
    
    public ShowDialogClickListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        RatingDialog ratingDialog = new RatingDialog(activity, true, 1);
        // A new RatingDialog is built on every click; the null check skips showing when that
        // dialog was not created.
        if (ratingDialog.dialog != null && !ratingDialog.dialog.isShowing()) {
            ratingDialog.dialog.show();
        }
        
        ChatUtils.reportGiftEvent(1, 1, 0, UserManager.instance.getToken());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
