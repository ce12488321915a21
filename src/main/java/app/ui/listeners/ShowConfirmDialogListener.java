/*
 * Asks for confirmation before the selection is sent. A click shows a two-button dialog when
 * select-all is on or the joined item names are not empty. The dialog's ConfirmRequestCallback
 * sends the request on confirm. Otherwise no dialog appears, but the click is still tracked.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.galvatix.video.chat.keyblock.TitleContentTwoButtonDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.PagedListActivity;

import app.res.ResourceProvider;

public class ShowConfirmDialogListener implements View.OnClickListener {
    public final PagedListActivity host;

    public ShowConfirmDialogListener(PagedListActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        String itemsPayload = host.joinItemNames();
        // With selectMode false and joinItemNames returning an empty or null string, no dialog is
        // shown.
        if (host.selectMode || !TextUtils.isEmpty(itemsPayload)) {

            // The dialog class's TAG is used as the fragment tag when showing.
            String s = TitleContentTwoButtonDialog.TAG;

            TitleContentTwoButtonDialog.Builder builder = new TitleContentTwoButtonDialog.Builder();
            // The title is left empty; the message and both button texts come from string
            // resources.
            builder.title = "";
            builder.message = ResourceProvider.getInstance().getString(R.string.cus);
            builder.firstButtonText = ResourceProvider.getInstance().getString(R.string.bnr);
            builder.secondButtonText = ResourceProvider.getInstance().getString(R.string.ayx);

            ConfirmRequestCallback callback = new ConfirmRequestCallback(host);
            // The callback holds the host, so confirming reads joinItemNames and selectMode again
            // when the request is built.
            builder.callback = callback;

            TitleContentTwoButtonDialog dialog = builder.build();

            // Shown through the activity's support fragment manager, so the dialog lives as a
            // fragment of the host.
            dialog.showDialog(host.getSupportFragmentManager(), s);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
