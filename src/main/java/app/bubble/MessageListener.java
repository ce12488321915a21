/*
 * Forwards an audio player view's error and hint selections to StatsReporter, each under its own
 * fixed event code. View events are ignored. Each report label is rebuilt from a byte array on
 * every call.
 */
package app.bubble;

import android.view.View;

import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;

public class MessageListener implements AudioPlayerView.SelectionListener {
    /**
     * Set once at construction, so a listener always belongs to exactly one activity.
     */
    public final BubbleDetailActivity owner;
    public MessageListener(BubbleDetailActivity activity) {
        owner = activity;
    }
    @Override
    public void onViewEvent(View view, int value) {

    }

    @Override
    public void showError(int value) {
        // A fresh array is built on each call, so the in-place loop below never decodes an already
        // decoded buffer. Byte i uses key[i % 2]: bytes 0, 2, 4 use the first key byte and bytes
        // 1, 3, 5 the second.
        byte[] data = new byte[]{-38, -29, -23, -20, -61, -20, -44, -30, -45};
        int keyIndex = 0;
        byte[] key = new byte[]{-74, -114};
        int dataLength = data.length;
        int keyLength = key.length;
        int index;
        // XOR-decode the string with a repeating key
        for(index = 0; index < dataLength; ++index) {
            data[index] = (byte)(data[index] ^ key[keyIndex % keyLength]);
            ++keyIndex;
        }

        // The int argument is not passed on; only the decoded label and 10303 are reported.
        StatsReporter.report(new String(data, StandardCharsets.UTF_8), 10303);
    }

    @Override
    public void showHint(int value) {
        byte[] data = new byte[]{-33, 9, -20, 6, -58, 6, -47, 8, -42};
        int keyIndex = 0;
        byte[] key = new byte[]{-77, 100};
        int dataLength = data.length;
        int length = key.length;
        int index;
        // XOR-decode the string with a repeating key
        for(index = 0; index < dataLength; ++index) {
            data[index] = (byte)(data[index] ^ key[keyIndex % length]);
            ++keyIndex;
        }

        // Same steps as showError, reported under 10304 instead.
        StatsReporter.report(new String(data, StandardCharsets.UTF_8), 10304);
    }
}
