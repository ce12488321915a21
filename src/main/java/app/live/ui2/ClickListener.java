/*
 * One click listener serves three controls on the privacy settings screen, picked by the kind
 * given at construction. Kind 0 finishes the activity, kind 1 shows loading and submits a request,
 * and any other kind handles the paid-letter setting. When the letter switch is on, that branch
 * opens a coin dialog. Otherwise it either shows a tips dialog or sends a status request whose
 * callback posts the result back to the activity. Every path reports the click to the analytics
 * auto-tracker before returning.
 */
package app.live.ui2;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.live.room.BaseActivity;
import com.app.paidmessage.ChangePaidMessageCoinDialog;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import app.follow2.PrivacySettingsActivity;

import app.event.handler.HttpRequests;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.net.request2.StatusResponseRequest;

import app.util.StatsReporter;

public final class ClickListener implements View.OnClickListener {
    /**
     * Branch selector fixed at construction: 0 finishes, 1 submits a request, any other value runs
     * the letter branch.
     */
    public final int kind;
    public final PrivacySettingsActivity target;

    public ClickListener(PrivacySettingsActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
        case 0: {
            BaseActivity activity = this.target;
            activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        case 1: {
            BaseActivity activity = this.target;
            activity.showLoading();
            // The request string is rebuilt by XOR-ing each byte with the key bytes in turn, with
            // the key index wrapping back to 0 after the second key byte, then decoding as UTF-8.
            byte[] header = {};
            byte[] headerKey = {47, 104};
            int index = 0;
            int keyIndex = 0;
            while (index < 20) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                header[index] ^= headerKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            HttpRequests.submit(new String(header, charset), new androidx.core.view.inputmethod.a_2(activity, 2));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        default:
            PrivacySettingsActivity outer = this.target;

            // With the switch already on, tapping only opens the coin dialog, whose callback is a
            // CoinDialogListener bound to this activity; no request is sent.
            if (outer.letterSwitchOn) {
                ChangePaidMessageCoinDialog changePaidMessageCoinDialog = new ChangePaidMessageCoinDialog();
                changePaidMessageCoinDialog.callback = new CoinDialogListener(outer);
                FragmentManager supportFragmentManager = outer.getSupportFragmentManager();
                changePaidMessageCoinDialog.show2(supportFragmentManager, "ChangePaidMessageCoinDialog");
            } else {
                // With the switch off and tips due, a message dialog is shown instead of sending a
                // request, and the early return also skips the stats report below.
                if (outer.shouldShowLetterTips()) {
                    AppManager.AppService service = AppManager.service;
                    byte[] popupStr1 = {-31, -118};
                    byte[] popupKey1 = {-48, -66};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 2) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        popupStr1[index] ^= popupKey1[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    String title = new String(popupStr1, StandardCharsets.UTF_8);
                    byte[] popupStr2 = {};
                    byte[] popupKey2 = {52, -5};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 7) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        popupStr2[index2] ^= popupKey2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    String message = new String(popupStr2, StandardCharsets.UTF_8);
                    ((AppServiceImpl) service).showMessageDialog(outer, title, Boolean.FALSE, message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The atomic flag lets only one update through at a time: if it is already true
                // the tap is ignored, so rapid taps send no duplicate request.
                if (!outer.isUpdatingContribution.compareAndSet(false, true)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                outer.showLoading();
                // Kind 1 selects the callback's non-zero branch, which posts the result to the
                // activity's main handler.
                PostingCallback callback = new PostingCallback(outer, 1);
                StatusResponseRequest request = new StatusResponseRequest(callback);
                HttpManager.getInstance().send(request);
            }
            // Reached only after the coin dialog opened or a request was sent; the tips path and
            // the ignored-tap path return before it.
            StatsReporter.report(17003, "");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
    }
}
