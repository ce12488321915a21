/*
 * Receives a model detail result and, on the dialog's main handler, copies it into the end-live
 * dialog's state: the reply data, its preset list, and a maximum capped at the smaller of total
 * and rate. It then resets the preset pick when a list came back, shows the rate in the hint text
 * and resets the slider to its midpoint. Codes other than 0x01, or other data types, change
 * nothing.
 */
package app.aimode.ui;

import com.live.lmaimode.dialog.AIEndLiveDialog;
import com.plusme.live.R;

import app.aimode.model.ModelDetailRequest;
import app.media2.ResultCallback;
import app.res.ResourceProvider;

public class AIEndLiveListener implements ResultCallback {
    public final AIEndLiveDialog dialog;
    public AIEndLiveListener(AIEndLiveDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onResult(final int resultCode, final Object data) {
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0x01) {
                    if (data instanceof ModelDetailRequest.ModelDetailResult) {
                        dialog.replyData = (ModelDetailRequest.ModelDetailResult) data;
                        dialog.presetList = dialog.replyData.items;
                        // For example, total 30 and rate 20 give a maximum of 20.
                        dialog.maxValue = Math.min(dialog.replyData.total, dialog.replyData.rate);
                        // A null items list leaves the pick as it was, but the hint and the slider
                        // still update.
                        if (dialog.presetList != null) {
                            dialog.resetPresetPick();
                        }
                        dialog.hintText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.lf, dialog.replyData.rate + ""));
                        if (dialog.valueText != null) {
                            // 0.5 is set before updateStrengthDisplay so the display redraws from
                            // the midpoint; both steps are skipped while valueText is null.
                            dialog.sliderValue = 0.5;
                            dialog.updateStrengthDisplay();
                        }
                    }
                }
            }
        });
    }
}
