/*
 * Builds a text line from a prefix, the owning timer's label and one more string, and passes it to
 * ViewUtils.appendAndSendText. Only when the timer is active does it then dispatch event 102 with
 * group 0 on EventBus.
 */
package app.util;

import app.crash.ViewUtils;

import java.nio.charset.StandardCharsets;

public class LogTask implements Runnable {
    public final CountdownTimer2 owner;

    public LogTask(CountdownTimer2 timer) {
        this.owner = timer;
    }

    @Override
    public void run() {
        byte[] labelBytes = {}; byte[] labelKey = {32, -112}; for (int i = 0; i < labelBytes.length; i++) labelBytes[i] = (byte) (labelBytes[i] ^ labelKey[i % labelKey.length]);
        String label = new String(labelBytes, StandardCharsets.UTF_8);
        byte[] prefix = {}; byte[] prefixKey = {70, 27}; for (int i = 0; i < prefix.length; i++) prefix[i] = (byte) (prefix[i] ^ prefixKey[i % prefixKey.length]);
        ViewUtils.appendAndSendText(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)), this.owner.label, label);
        if (this.owner.active) {
            EventBus bus = EventBus.getInstance();
            int mode = EventBus.defaultGroup;
            bus.dispatch(0, 102, null);
        }
    }
}
