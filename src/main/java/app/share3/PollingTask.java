/*
 * Samples a value from the CountdownTimer's listener, cast to ScanBridge, and sets the timer's
 * interval level to 1, 2 or 3 by comparing that value with 60% and 30% of the timer's limit.
 * Levels 1 and 2 cancel the timer's pending ticker. Level 3 posts the ticker after 30 seconds when
 * count is under 3 and it is not already running. Each evaluated pass reports the level and value
 * to the owner through onStatusUpdate. Every run then posts a new PollingTask on the timer's
 * handler 3 seconds later, so each run schedules the next.
 */
package app.share3;

import app.crypto.XorCodec;
import app.livechat.ScanBridge;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class PollingTask implements Runnable {
    public final CountdownTimer host;

    public PollingTask(CountdownTimer timer) {
        this.host = timer;
    }

    @Override
    public void run() {
        CountdownTimer timer = this.host;
        CountdownTimer.Listener listener = timer.listener;
        // The listener must be a ScanBridge or this cast throws ClassCastException; the value is
        // truncated to int.
        int remaining = (int) ((ScanBridge) listener).owner.getCurrentValue();

        // With a limit of zero or less, or a negative value, nothing is evaluated or reported, but
        // the next poll is still scheduled at the end.
        if (timer.limit > 0 && remaining >= 0) {
            XorCodec codec = CryptoTables.codec;
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            CountdownTimer ctimer = this.host;
            int total = ctimer.limit;
            float threshold1 = 0.6F * total;
            // With limit 100, threshold1 is 60 and threshold2 is 30, so a value of 75 gives level
            // 1, 45 gives level 2 and 10 gives level 3.
            if (remaining >= threshold1) {
                ctimer.interval = 1;
                // Cancelling the ticker and clearing running together keep the flag in step with
                // the handler, so level 3 can post the ticker again later.
                ctimer.handler.removeCallbacks(ctimer.ticker);
                this.host.running = false;
            } else {
                float threshold2 = total * 0.3F;
                // The first test always holds in this branch because the outer check already
                // failed; the level-2 range is [30%, 60%) of limit.
                if (remaining < threshold1 && remaining >= threshold2) {
                    ctimer.interval = 2;
                    ctimer.handler.removeCallbacks(ctimer.ticker);
                    this.host.running = false;
                } else {
                    ctimer.interval = 3;
                    // The running flag stops the 3-second polls from stacking more ticker posts
                    // while one is pending, and count below 3 caps it further.
                    if (ctimer.count < 3 && !ctimer.running) {
                        ctimer.handler.postDelayed(ctimer.ticker, 30000L);
                        this.host.running = true;
                        codec.decode(new byte[] {}, new byte[] {});
                        codec.decode(new byte[] {}, new byte[] {});
                        boolean running = this.host.running;
                    }
                }
            }
            CountdownTimer ctimer2 = this.host;
            CountdownTimer.Listener listener2 = ctimer2.listener;
            int interval = ctimer2.interval;
            // Range2 carries (interval, 1, remaining) to the owner; its start field is read back
            // after onStatusUpdate returns, so the branch below follows start's value at that
            // point.
            CountdownTimer.Range2 callback = new CountdownTimer.Range2(interval, 1, remaining);
            ((ScanBridge) listener2).owner.onStatusUpdate(callback);
            int callMultiMode = callback.start;
            // XOR-decode the texts for the reported level
            if (callMultiMode == 1) {
                byte[] encoded = {};
                byte[] mask = {-72, -79};
                // Each branch XOR-decodes two texts with its own two-byte mask, with k wrapping so
                // byte i uses mask[i % 2].
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                new String(encoded, StandardCharsets.UTF_8);
                byte[] encoded2 = {};
                byte[] mask2 = {77, -81};
                for (int i = 0, k = 0; i < 18; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded2[i] ^= mask2[k];
                }
                new String(encoded2, StandardCharsets.UTF_8);
            } else if (callMultiMode == 2) {
                byte[] encoded = {};
                byte[] mask = {66, 74};
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                new String(encoded, StandardCharsets.UTF_8);
                byte[] encoded2 = {};
                byte[] mask2 = {57, -4};
                for (int i = 0, k = 0; i < 18; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded2[i] ^= mask2[k];
                }
                new String(encoded2, StandardCharsets.UTF_8);
            } else if (callMultiMode == 3) {
                byte[] encoded = {};
                byte[] mask = {112, 30};
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                new String(encoded, StandardCharsets.UTF_8);
                byte[] encoded2 = {};
                byte[] mask2 = {62, -103};
                for (int i = 0, k = 0; i < 15; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded2[i] ^= mask2[k];
                }
                new String(encoded2, StandardCharsets.UTF_8);
            }
        }
        // Rescheduling happens on every run, including runs where the checks above were skipped,
        // so polling goes on every 3 seconds.
        this.host.handler.postDelayed(new PollingTask(this.host), 3000L);
    }
}
