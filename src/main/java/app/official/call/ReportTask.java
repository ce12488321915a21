/*
 * When run, writes one fixed log entry under a fixed tag, hands this task's key and value to the
 * owner's listener when one is set, and finally sets the owner's countdown to 0.
 */
package app.official.call;

import java.nio.charset.StandardCharsets;

import app.util.AppUtils;

public class ReportTask implements Runnable
{
    public final OfficialCallManager owner;

    public final String key;
    public final String value;

    public ReportTask(OfficialCallManager parent, String k, String v)
    {
        owner = parent;

        key = k;
        value = v;
    }

    @Override
    public void run()
    {
        // Tag and message are stored XOR-encoded
        byte[] tag = {112, 39, 103, 45, 124, 40};
        byte[] tagKey = {9, 70};

        // j cycles through the key and wraps to 0 after its last byte, so each byte is XORed with
        // tagKey[i % 2].
        for (int i = 0, j = 0; i < tag.length; ++i, ++j) {
            if (j >= tagKey.length) {
                j = 0;
            }

            tag[i] ^= tagKey[j];
        }

        byte[] message = {-69, -20, -89, -93, -23, -5, -84, -42, -81, -1, -96, -6, -96, -8, -91, -43, -96, -17, -84,
                -35, -84, -11, -88, -32};
        byte[] messageKey = {-55, -103};

        for (int i = 0, j = 0; i < message.length; ++i, ++j) {
            if (j >= messageKey.length) {
                j = 0;
            }

            message[i] ^= messageKey[j];
        }

        AppUtils.logWithTag(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));

        if (null != owner.getListener()) {
            owner.getListener().onReport(key, value);
        }

        // Runs whether or not a listener was present, and only after onReport has returned.
        owner.countdown = 0;
    }
}
