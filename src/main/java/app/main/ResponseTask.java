/*
 * Runs on the UI thread with the data object of a submit response and applies it to the live room
 * activity of the given CallEventHandler. It resets the failure counter, reads the country code,
 * action, reason and call key, registers the key and stores the parsed room info. Action 0
 * reschedules the status poller one minute later. Any other action, unless a fragment is visible,
 * ends an active recording with an exit level derived from the action and reason.
 */
package app.main;

import app.crypto.XorCodec;
import app.drarelia.KeyHolder;
import app.util.AppUtils;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseTask implements Runnable {

    public final JSONObject response;
    public final CallEventHandler host;

    public ResponseTask(CallEventHandler host, JSONObject response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Resetting to 0 pairs with the failure count that SubmitRequest raises, so each good
            // response restarts that count.
            host.activity.networkState = 0;

            XorCodec d = CryptoTables.tableL;
            host.activity.countryCode = response.optString(d.decode(new byte[]{86, 29, 83, 18, 72, 18, 70, 17, 82, 27}, new byte[]{33, 124}));
            // getInt and getString throw JSONException when a field is missing, which skips the
            // rest and goes to the logging catch; the optString call above never throws.
            int action = response.getInt(d.decode(new byte[]{}, new byte[]{}));
            int reason = response.getInt(d.decode(new byte[]{}, new byte[]{}));
            String callKey = response.getString(d.decode(new byte[]{}, new byte[]{}));

            KeyHolder keyHolder = new KeyHolder(callKey);
            le0.c_2.c().j(keyHolder);

            host.activity.sessionInfo = LiveRoomActivity.parseRoomInfo(host.activity, response);
            d.decode(new byte[]{}, new byte[]{});
            d.decode(new byte[]{}, new byte[]{});

            if (action == 0) {
                // Removing before posting keeps at most one pending poller callback, so repeated
                // responses do not stack polls.
                host.activity.mainHandler.removeCallbacks(host.activity.statusPoller);
                host.activity.mainHandler.postDelayed(host.activity.statusPoller, 60000L);
                return;
            }

            AppUtils.logInfo(d.decode(new byte[]{}, new byte[]{}) + response.toString());
            if (host.activity.isFragmentVisible()) {
                return;
            }
            // && binds tighter than ||, so an active recorder alone is enough to exit, even
            // without a player controller.
            if (host.activity.playerController != null && host.activity.playerController.isRecording() || host.activity.hasActiveRecorder()) {
                int level;
                // Action 2 gives level 3, action 1 with reason 0 gives 2, action 1 with any other
                // reason gives 1, and any other nonzero action gives 3; for example action 1 with
                // reason 5 exits with level 1.
                if (action == 2) {
                    level = 3;
                } else if (action == 1) {
                    if (reason == 0) level = 2;
                    else level = 1;
                } else {
                    level = 3;
                }
                host.activity.exitRoom(level, true, reason, false);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // XOR-decode with a repeating key
            byte[] message = {};
            byte[] key = {2, 45};
            int i = 0;
            int k = 0;
            while (i < 11) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
                i++;
                k++;
            }
            AppUtils.logError(new String(message, StandardCharsets.UTF_8), e);
        }
    }
}
