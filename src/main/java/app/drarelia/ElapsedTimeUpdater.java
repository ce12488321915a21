/*
 * Runnable that advances the dialog's lastTime counter by one second, formats it as days, hours,
 * minutes and seconds, and writes the text into the dialog's title view. While the dialog's
 * submitting flag stays true it posts a fresh instance to the dialog's handler one second later,
 * so the ticks chain for as long as that flag holds. Each run reads and writes the shared lastTime
 * field on the dialog.
 */
package app.drarelia;

import androidx.media3.common.f0_2;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.drarelia.UpDrareLiaDialog;

import java.nio.charset.StandardCharsets;

public class ElapsedTimeUpdater implements Runnable {
    public final UpDrareLiaDialog dialog;

    public ElapsedTimeUpdater(UpDrareLiaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UpDrareLiaDialog dialog = this.dialog;
        // The counter is incremented before formatting, so the first tick shows lastTime plus one.
        long total = dialog.lastTime + 1L;
        dialog.lastTime = total;
        LMTextView lmTextView = dialog.titleView;
        // Example: total 90061 gives days 1, dayRest 3661, hours 1, hourRest 61, minutes 1,
        // seconds 1.
        long days = total / 86400L;
        long dayRest = total % 86400L;
        long hours = dayRest / 3600L;
        long hourRest = dayRest % 3600L;
        long minutes = hourRest / 60L;
        long seconds = hourRest % 60L;
        String dayString;
        // Values below 10 get a decoded one-character prefix through TextHelper.appendLong; larger
        // values go through f0_2.f with an empty prefix. The same pattern repeats for hours,
        // minutes and seconds.
        if (days < 10L) {
            StringBuilder builder = new StringBuilder();
            byte[] pad = {-29};
            byte[] padKey = {-45, -57};
            // With a one-byte array the loop runs once, so only the first key byte is used.
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pad[i] ^= padKey[k];
            }
            dayString = TextHelper.appendLong(builder, new String(pad, StandardCharsets.UTF_8), days);
        } else {
            dayString = f0_2.f("", days);
        }
        String hourString;
        if (hours < 10L) {
            StringBuilder builder = new StringBuilder();
            byte[] pad = {2};
            byte[] padKey = {50, 42};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pad[i] ^= padKey[k];
            }
            hourString = TextHelper.appendLong(builder, new String(pad, StandardCharsets.UTF_8), hours);
        } else {
            hourString = f0_2.f("", hours);
        }
        String minuteString;
        if (minutes < 10L) {
            StringBuilder builder = new StringBuilder();
            byte[] pad = {103};
            byte[] padKey = {87, -78};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pad[i] ^= padKey[k];
            }
            minuteString = TextHelper.appendLong(builder, new String(pad, StandardCharsets.UTF_8), minutes);
        } else {
            minuteString = f0_2.f("", minutes);
        }
        String secondString;
        if (seconds < 10L) {
            StringBuilder builder = new StringBuilder();
            byte[] pad = {63};
            byte[] padKey = {15, -99};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pad[i] ^= padKey[k];
            }
            secondString = TextHelper.appendLong(builder, new String(pad, StandardCharsets.UTF_8), seconds);
        } else {
            secondString = f0_2.f("", seconds);
        }
        String text;
        // Days appear only when at least one full day has passed; otherwise the text starts at
        // hours and uses two locally decoded separators.
        if (days > 0L) {
            StringBuilder builder = TextBuilder.builderOf(dayString);
            XorCodec codec = CryptoTables.assertAudio;
            TextBuilder.appendDecoded(codec, new byte[]{92}, new byte[]{}, builder, hourString);
            TextBuilder.appendDecoded(codec, new byte[]{125}, new byte[]{}, builder, minuteString);
            text = TextBuilder.appendDecodedAndBuild(codec, new byte[]{-91}, new byte[]{-97, 77}, builder, secondString);
        } else {
            StringBuilder builder = TextBuilder.builderOf(hourString);
            byte[] separator = {11};
            byte[] separatorKey = {49, 67};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separator[i] ^= separatorKey[k];
            }
            StringBuilder builder1 = builder.append(new String(separator, StandardCharsets.UTF_8)).append(minuteString);
            byte[] separator2 = {-117};
            byte[] separator2Key = {-79, 105};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separator2[i] ^= separator2Key[k];
            }
            text = TextBuilder.appendStrings(builder1, new String(separator2, StandardCharsets.UTF_8), secondString);
        }
        lmTextView.setAppText(text);
        UpDrareLiaDialog current = this.dialog;
        // Rescheduling happens only while submitting is true, so clearing it on the dialog stops
        // the chain after the current tick.
        if (current.submitting) {
            current.submitting = true;
            current.handler.postDelayed(new ElapsedTimeUpdater(current), 1000L);
        }
    }
}
