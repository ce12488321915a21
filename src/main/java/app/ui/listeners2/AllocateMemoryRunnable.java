/*
 * Allocates a byte array of the requested size in megabytes, then shows a toast made of that
 * number and a fixed suffix. The size must stay below 2048 for the byte count to fit in an int,
 * and a large request can throw OutOfMemoryError before the toast appears.
 */
package app.ui.listeners2;

import app.home2.DebugSettingsActivity;

import java.nio.charset.StandardCharsets;

public class AllocateMemoryRunnable implements Runnable {
    public final DebugSettingsActivity activity;

    public final int sizeMb;

    public AllocateMemoryRunnable(DebugSettingsActivity activity, int sizeMb) {
        this.activity = activity;
        this.sizeMb = sizeMb;
    }

    @Override
    public void run() {
        // allocate sizeMb megabytes on the heap
        final byte[] bytes = new byte[sizeMb * 1024 * 1024];
        // The message starts with the bare number, for example 64 for a 64 MB request.
        final StringBuilder builder = new StringBuilder().append(sizeMb);
        // decode the obfuscated suffix
        final byte[] suffixBytes = {-11, -49, -104, -20, -44, -31, -41, -18, -39, -7, -35, -23};
        final byte[] suffixMask = {-72, -115};
        // The twelve suffix bytes are XORed with a two-byte mask that repeats across them.
        for (int i = 0, j = 0; i < suffixBytes.length; i++, j++) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffixBytes[i] ^= suffixMask[j];
        }
        activity.showToastText(builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString());
    }
}
