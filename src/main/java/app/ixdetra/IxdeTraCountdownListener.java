/*
 * Timer callback bound to the presenter: each tick passes the remaining milliseconds to the
 * presenter's countdown display. On finish it hides the container and logs a message whose tag and
 * text are both built by XOR-decoding byte arrays.
 */
package app.ixdetra;

import app.analytics.Logger2;
import app.util.CountdownTimer;

import com.galvatix.video.chat.presenter.ixdetra.IxdeTraActivityPresenter;

import java.nio.charset.StandardCharsets;

public class IxdeTraCountdownListener implements CountdownTimer.TickListener {
    public final IxdeTraActivityPresenter presenter;

    public IxdeTraCountdownListener(IxdeTraActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        if (this.presenter.container != null) {
            // 8 is View.GONE, so the container disappears when the countdown runs out.
            this.presenter.container.setVisibility(8);
        }
        byte[] encodedTag = {};
        byte[] tagKey = {-53, 97};
        // Repeating-key XOR decode
        for (int i = 0, k = 0; i < encodedTag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            encodedTag[i] ^= tagKey[k];
        }
        String tag = new String(encodedTag, StandardCharsets.UTF_8);
        byte[] encodedMessage = {};
        // The message uses the same decode as the tag, but with its own two-byte key.
        byte[] messageKey = {20, 7};
        for (int i = 0, k = 0; i < encodedMessage.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            encodedMessage[i] ^= messageKey[k];
        }
        Logger2.logWithReport(tag, new String(encodedMessage, StandardCharsets.UTF_8), false);
    }

    @Override
    public void onTick(long millisLeft) {
        this.presenter.showCountdown(millisLeft);
    }
}
