/*
 * Applies a call price configuration to a ChatCallSettingActivity. Every result is posted to the
 * activity's main handler, and only code 1 with a ConfigRequest.ConfigData payload changes
 * anything. On success it copies the config's values into the activity's fields and unlocks the
 * settings. Depending on the user's display mode it then updates either the video button or the
 * price text, sets the chat call toggle image and passes the config to the delegate when one is
 * set.
 */
package app.main;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.session.UserManager;
import app.share3.ConfigRequest;

public class PriceSettingCallback implements ResultCallback {
    public final ChatCallSettingActivity host;

    public PriceSettingCallback(ChatCallSettingActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object payload) {
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any other code or payload type is ignored, and the screen keeps its earlier
                // state.
                if (code == 1 && (payload instanceof ConfigRequest.ConfigData)) {
                    host.callPriceInfo = (ConfigRequest.ConfigData) payload;
                    host.settingsUnlocked = true;
                    host.secondaryValue = host.callPriceInfo.getSecondaryUrl();
                    host.waitSeconds = host.callPriceInfo.count;
                    host.primaryValue = host.callPriceInfo.getPrimaryUrl();
                    // Only mode 1 counts as enabled; enabled selects the btt image for the buttons
                    // and disabled selects bts.
                    host.callEnabled = host.callPriceInfo.mode == 1;

                    // A quality of 0 falls back to maxRetries: quality 0 with maxRetries 3 gives
                    // level 3, while quality 2 gives level 2.
                    host.callLevel = host.callPriceInfo.quality == 0 ? host.callPriceInfo.maxRetries : host.callPriceInfo.quality;

                    if (UserManager.instance.getCurrentUser().displayMode == 1) {
                        host.videoCallButton.setImageResource(host.callEnabled ? R.drawable.btt : R.drawable.bts);
                    } else {
                        host.priceText.setAppText(ChatCallSettingActivity.buildPriceText(host, host.callPriceInfo));
                    }

                    host.chatCallButton.setImageResource(host.callEnabled ? R.drawable.btt : R.drawable.bts);

                    if (host.priceDelegate != null) {
                        host.priceDelegate.applyConfig(host.callPriceInfo);
                    }
                }
            }
        });
    }
}
