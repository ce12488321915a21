/*
 * After an animation ends, this picks what the main activity's daily task panel should load and
 * hands it to the panel. The choice depends on check-in state and device checks. A checked-in user
 * gets one built-in address. Otherwise a matched device key with a non-empty configured URL wins,
 * and every other case falls back to a second built-in address.
 */
package app.live.ui3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;

import app.widget.RetryImageView;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;

import app.main.MainActivity;

import app.util.DeviceChecks;

import java.nio.charset.StandardCharsets;

/**
 * Loads the daily task panel once its animation has ended.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {

    public final MainActivity host;

    public AnimationEndListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (CheckInUtil.hasCheckedIn()) {
            RetryImageView panel = host.dailyTaskPanel;
            byte[] data = {};
            byte[] key = {46, 42};
            // Each byte is XORed in place with the key, which repeats. j resets to 0 when it
            // reaches the key length, so with a two-byte key bytes 0, 2, 4 use key[0] and bytes 1,
            // 3, 5 use key[1].
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            panel.loadWithRetry(new String(data, StandardCharsets.UTF_8), 3);
        } else {
            if (DeviceChecks.isKeyMatched()) {
                String configUrl = DeviceChecks.getConfigUrl();
                if (!TextUtils.isEmpty(configUrl)) {
                    // Returning here skips the built-in fallback below. The configured URL is used
                    // only when both the key check and the non-empty test pass.
                    host.dailyTaskPanel.loadUrlWithFallback(configUrl, -1);
                    return;
                }
            }
            RetryImageView panel = host.dailyTaskPanel;
            byte[] data = {};
            byte[] key = {-32, -109};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            panel.loadWithRetry(new String(data, StandardCharsets.UTF_8), 3);
        }
    }
}
