/*
 * Handles the style test dialog's confirm button, which works in two modes chosen by its current
 * label. When the label matches string ka, the click hides the result views and the content, then
 * calls updateSaveState(false, true). Otherwise the click is debounced through lastEventTime; if
 * there are style items and the input is not empty, it shows the loading bar, disables the button
 * and sends a SubmitRequest whose reply comes back through a CallbackDispatcher2 tagged 19.
 */
package app.aimode.ui;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.live.lmaimode.dialog.AICustomStyleTestDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.model.SubmitRequest;
import app.click.CallbackDispatcher2;
import app.res.ResourceProvider;

public class CustomStyleTestClickListener implements View.OnClickListener {
    public final AICustomStyleTestDialog dialog;
    public CustomStyleTestClickListener(AICustomStyleTestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AICustomStyleTestDialog.hideKeyboard(dialog);

        // The mode is decided by comparing the button text with the ka string at click time, so
        // whatever sets the label also picks the branch.
        if (TextUtils.equals(dialog.confirmButton.getText(), ResourceProvider.getInstance().getString(R.string.ka))) {
            if (dialog.placeholderText.getVisibility() == View.VISIBLE) {
                dialog.placeholderText.setVisibility(View.GONE);
                dialog.hintText.setVisibility(View.GONE);
            }
            dialog.contentLayout.setVisibility(View.GONE);
            AICustomStyleTestDialog.updateSaveState(dialog, false, true);
        } else {
            // A fast repeat click returns early, but it still reports to analytics, so every exit
            // path tracks the click.
            if (CommonsSDK.isFastClick(dialog.lastEventTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The timestamp is stored only after the check passes, so rejected clicks do not
            // extend the debounce window.
            dialog.lastEventTime = System.currentTimeMillis();
            // Null or empty style items, or empty input, mean the click does nothing beyond
            // updating the timestamp and tracking.
            if (dialog.styleItems != null && dialog.styleItems.size() != 0) {
                String inputText = dialog.inputEdit.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    dialog.loadingBar.setVisibility(View.VISIBLE);
                    // The button stays disabled until something enables it again;
                    // CustomStyleTestResultRunnable does so when it runs.
                    dialog.confirmButton.setEnabled(false);
                    SubmitRequest request = new SubmitRequest(
                            inputText,
                            dialog.styleItems,
                            new CallbackDispatcher2(dialog, 19)
                    );
                    HttpManager.getInstance().execute(request);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
