/*
 * Click handler for a dialog button that always dismisses the action dialog and, when built with
 * openActivity set and the owning dialog has a listener, opens a web dialog in the live-room
 * fragment's activity before dismissing the owning dialog. Each click ends with a report to the
 * Sensors Data auto-track helper.
 */
package app.drarelia;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.livechat.LiveRoomFragment2;
import app.ui8.WebDialog2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.nio.charset.StandardCharsets;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final NewUpDrareLiaDialog dialog;
    public final Dialog2 actionDialog;
    public final boolean openActivity;

    @Override
    public final void onClick(View view) {
        NewUpDrareLiaDialog dialog = this.dialog;
        Dialog2 dialog2 = this.actionDialog;
        boolean openActivity = this.openActivity;
        // Dismissal comes first and is unconditional, so a click with openActivity false or no
        // listener still closes the action dialog.
        dialog2.dismiss();
        if (openActivity && dialog.listener != null) {
            NewUpDrareLiaDialog.DialogActionListener controller = dialog.listener;
            // The listener is cast to LiveRoomFragment2.LiveRoomCallback, so any other
            // DialogActionListener implementation throws ClassCastException here.
            Activity activity = ((LiveRoomFragment2.LiveRoomCallback) controller).fragment.attachedActivity;
            byte[] eventUrl = {};
            byte[] eventUrlKey = {-69, 32};
            for (int i = 0, k = 0; i < 112; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                eventUrl[i] ^= eventUrlKey[k];
            }
            WebDialog2 webDialog = WebDialog2.create(activity, new String(eventUrl, StandardCharsets.UTF_8));
            byte[] title = {};
            byte[] titleKey = {-38, -127};
            for (int i = 0, k = 0; i < 24; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                title[i] ^= titleKey[k];
            }
            String titleText = new String(title, StandardCharsets.UTF_8);
            // The decoded title is applied only when non-empty; otherwise webDialog.title is left
            // unchanged.
            if (!TextUtils.isEmpty(titleText)) {
                webDialog.title = titleText;
            }
            webDialog.setAutoLoad(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public DialogButtonClickListener(NewUpDrareLiaDialog dialog, Dialog2 dialog2, boolean openActivity) {
        this.dialog = dialog;
        this.actionDialog = dialog2;
        this.openActivity = openActivity;
    }
}
