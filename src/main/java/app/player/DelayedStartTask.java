/*
 * Tries to start the controller's player when a holder exists and is not playing. In the try block
 * it calls start() and then posts a DelayedResumeTask 400 ms later on the main handler with the
 * same controller, flag and position, so the resume check runs after the start has had time to
 * take effect. An exception thrown inside that try block is caught and only builds a string: it is
 * not rethrown and nothing is posted on that path.
 */
package app.player;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

import java.nio.charset.StandardCharsets;

public final class DelayedStartTask implements java.lang.Runnable {
    public final FloatingVideoController controller;
    public final boolean restartIfPaused;
    public final int position;

    @Override
    public final void run() {
        FloatingVideoController playerController = this.controller;
        boolean restartIfPaused = this.restartIfPaused;
        int position = this.position;
        KewlPlayerVideoHolder kewlPlayerVideoHolder = playerController.playerHolder;
        // A null holder, or one that is already playing, ends the task with nothing posted.
        if (kewlPlayerVideoHolder != null && !kewlPlayerVideoHolder.isPlaying()) {
            // Decodes an obfuscated message; the result is not used.
            byte[] encoded = {};
            byte[] key = {-124, -45};
            int index = 0;
            int keyIndex = 0;
            while (index < 48) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            // start() sits inside the try so that a player that refuses to start lands in the
            // catch instead of escaping the handler callback.
            try {
                playerController.playerHolder.start();
                // Decodes an obfuscated message; the result is not used.
                byte[] startedEncoded = {};
                byte[] startedKey = {87, -81};
                int startedIndex = 0;
                int startedKeyIndex = 0;
                while (startedIndex < 21) {
                    if (startedKeyIndex >= 2) {
                        startedKeyIndex = 0;
                    }
                    startedEncoded[startedIndex] ^= startedKey[startedKeyIndex];
                    startedIndex++;
                    startedKeyIndex++;
                }
                new String(startedEncoded, StandardCharsets.UTF_8);
                // Hands restartIfPaused and position through unchanged, so DelayedResumeTask
                // decides on the same request; 400 ms is the gap between the start call and that
                // check.
                playerController.mainHandler.postDelayed(new DelayedResumeTask(playerController, restartIfPaused, position), 400);
            } catch (Exception e) {
                // Decodes an obfuscated message; the result is not used.
                byte[] failedEncoded = {};
                byte[] failedKey = {1, -43};
                int failedIndex = 0;
                int failedKeyIndex = 0;
                while (failedIndex < 28) {
                    if (failedKeyIndex >= 2) {
                        failedKeyIndex = 0;
                    }
                    failedEncoded[failedIndex] ^= failedKey[failedKeyIndex];
                    failedIndex++;
                    failedKeyIndex++;
                }
                new String(failedEncoded, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Keeps the three values as given, for use when the handler runs the task.
     */
    public DelayedStartTask(FloatingVideoController playerController, boolean restartIfPaused, int position) {
        this.controller = playerController;
        this.restartIfPaused = restartIfPaused;
        this.position = position;
    }
}
