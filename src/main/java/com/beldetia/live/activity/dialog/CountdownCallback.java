/*
 * Relays countdown timer events to an upload-cover dialog. Each tick splits a formatted
 * minute-second string between the dialog's two text fields. The finish event cancels the dialog's
 * countdown, writes fixed texts into both fields and reports a failed upload to the dialog's
 * callback.
 */
package com.beldetia.live.activity.dialog;

import java.nio.charset.StandardCharsets;

import app.util.CountdownTimer;

public class CountdownCallback implements CountdownTimer.TickListener {

    public final UploadCoverDialog dialog;

    public CountdownCallback(UploadCoverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // The dialog's own countdown is cancelled first, and only then are the fields reset.
        dialog.cancelCountDown();
        if (dialog.minuteText != null && dialog.secondText != null) {
            dialog.minuteText.setAppText(decode(new byte[]{2, -62}, new byte[]{50, -14}));
            dialog.secondText.setAppText(decode(new byte[]{58, -55}, new byte[]{10, -7}));
        }

        if (dialog.callback != null) {
            // Running out of time counts as an unsuccessful upload, so false is passed.
            dialog.callback.onUploadFinished(false);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (dialog.minuteText != null && dialog.secondText != null) {
            String minsec = CountdownTimer.formatMinSec(millisUntilFinished);
            // split takes a regular expression, and the code reads parts 0 and 1. It therefore
            // needs formatMinSec to return text with exactly one separator, with minutes before it
            // and seconds after.
            String[] split = minsec.split(decode(new byte[]{-47}, new byte[]{-21, -4}));
            dialog.minuteText.setAppText(split[0]);
            dialog.secondText.setAppText(split[1]);
        }
    }

    // XORs the data with a repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            // XOR works in place, so the array passed in is overwritten; each call in this class
            // passes a new array literal.
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
