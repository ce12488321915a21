/*
 * Handles a tap on the piggy-bank entry. It opens a page whose address is the app prefix joined
 * with the presenter's piggyBank.label, then reports a statistics event, and finally passes the
 * view to the Sensors Data auto-track helper. The presenter's piggyBank is read at click time, so
 * the label and type used are the ones current when the tap happens. The event payload is a
 * one-field JSON object whose value is chosen by piggyBank.type.
 */
package app.config4;

import android.view.View;

import com.galvatix.video.chat.presenter.piggybank.PiggyBankPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PiggyBankClickListener implements View.OnClickListener {

    public final PiggyBankPresenter presenter;

    public PiggyBankClickListener(PiggyBankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Navigation runs first and outside the try block, so the page opens even when building
        // the event below fails with a JSONException.
        presenter.host.openPage(AppConstants.getPrefix() + this.presenter.piggyBank.label, true, false, false, null);

        try {
            JSONObject eventData = new JSONObject();
            String eventIDByType;
            // Type 1 takes its own branch, 2 and 3 share one, and 0 or any other value (for
            // example 7) falls to the default. Each branch XORs its byte array with a two-byte key
            // used alternately (key index 0, 1, 0, 1, ...) and reads the result as UTF-8.
            switch (this.presenter.piggyBank.type) {
                case 1: {
                    byte[] bytes = {};
                    byte[] key = {74, 76};
                    for (int index = 0, keyIndex = 0; index < 22; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= key[keyIndex];
                    }
                    eventIDByType = new String(bytes, StandardCharsets.UTF_8);
                    break;
                }
                case 2:
                case 3: {
                    byte[] bytes = {};
                    byte[] key = {-109, 41};
                    for (int index = 0, keyIndex = 0; index < 9; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= key[keyIndex];
                    }
                    eventIDByType = new String(bytes, StandardCharsets.UTF_8);
                    break;
                }
                case 0:
                default: {
                    byte[] bytes = {};
                    byte[] key = {-99, 22};
                    for (int index = 0, keyIndex = 0; index < 13; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= key[keyIndex];
                    }
                    eventIDByType = new String(bytes, StandardCharsets.UTF_8);
                    break;
                }
            }
            byte[] nameBytes = {};
            byte[] nameKey = {104, -31};
            for (int index = 0, keyIndex = 0; index < 6; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                nameBytes[index] ^= nameKey[keyIndex];
            }
            // The field name is built the same way as the branch values above, from its own
            // two-byte key.
            eventData.putOpt(new String(nameBytes, StandardCharsets.UTF_8),
                    eventIDByType);
            StatsReporter.report(16006, eventData.toString());
        } catch (JSONException ignored) {

        }

        // This is reached after a swallowed JSONException as well as after a successful report.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
