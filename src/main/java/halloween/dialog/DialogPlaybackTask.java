/*
 * Runnable that does one of two jobs, chosen by the kind set in its constructor. Kind 0 loads an
 * image into a Halloween dialog; any other kind starts or resumes video on a floating player
 * controller. The generic fields carry different things per kind. For kind 0 they hold the dialog,
 * file name, delay and apply flag. For kind 1 they hold the controller, the container view, a
 * start position in milliseconds and an enabled flag. For a player that already has a duration,
 * the task seeks and starts in place; otherwise it hands off to startPlayback.
 */
package halloween.dialog;

import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;

public final class DialogPlaybackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object text;
    public final int position;
    public final boolean flag;

    @Override
    public final void run() {
        // Case 0 returns. Every other kind falls through the default to the playback code below.
        switch (kind) {
            case 0:
                com.app.halloween.HalloweenActiveDialog dialog = (com.app.halloween.HalloweenActiveDialog) target;
                String file = (String) text;
                int delay = position;
                boolean apply = flag;
                var image = dialog.image;
                // When apply is true, the file goes through the dialog's loadImage. Otherwise the
                // image view gets an empty URL together with the delay value.
                if (apply) {
                    dialog.loadImage(image, file, null);
                } else {
                    image.loadUrlWithListener("", delay, null, true);
                }
                return;
            default:
        }
        app.player.FloatingVideoController controller = (app.player.FloatingVideoController) target;
        boolean enabled = flag;
        int ms = position;
        ViewGroup container = (ViewGroup) text;
        com.beldetia.kewlplayer.KewlPlayerVideoHolder holder = controller.playerHolder;
        // With no player holder, the task does nothing.
        if (holder != null) {
            if (holder.getDuration() > 0) {
                byte[] bytes = new byte[]{};
                app.util.CryptoTables.tableL.decode(bytes, new byte[]{});
                // This rereads the controller's field instead of using the local holder copy.
                if (controller.playerHolder == null) {
                    // XOR-decodes the bytes in place with a repeating key; the result is not used
                    byte[] buf = new byte[]{};
                    byte[] key = new byte[]{126, 65};
                    int i = 0;
                    int keyIndex = 0;
                    while (i < 42) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        buf[i] ^= key[keyIndex];
                        i++;
                        keyIndex++;
                    }
                    new String(buf, StandardCharsets.UTF_8);
                } else {
                    try {
                        int total = controller.playerHolder.getDuration();
                        app.util.CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        app.util.CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        app.util.CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        if (total <= 0) {
                            app.util.CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        } else {
                            // Seeks only to a position strictly inside the media. With total
                            // 60000, an ms of 30000 seeks, while 0 or 60000 leave the position as
                            // it is.
                            if (ms > 0 && ms < total) {
                                controller.playerHolder.seekTo(ms);
                                app.util.CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                            }
                            // Playback starts when enabled is set or the controller is not
                            // floating. A floating controller with enabled false is not started
                            // here.
                            boolean autoPlay = enabled || !controller.floating;
                            if (autoPlay && !controller.playerHolder.isPlaying()) {
                                controller.playerHolder.start();
                                app.util.CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                                // The follow-up CallbackRunnable carries the same autoPlay value
                                // and runs on the main handler 200 ms after start.
                                controller.mainHandler.postDelayed(new app.player.CallbackRunnable(controller, autoPlay, 0), 200L);
                            }
                            // In floating mode, a PlaybackStartTask is posted whether or not start
                            // was called just above.
                            if (controller.floating) {
                                controller.mainHandler.post(new app.player.PlaybackStartTask(controller, 1));
                            }
                        }
                    } catch (Exception e) {
                        // Entered when any call in the try block throws. The seek, start and posts
                        // that come after the failing call are then skipped.
                        byte[] buf = new byte[]{};
                        byte[] key = new byte[]{-30, -95};
                        int i = 0;
                        int keyIndex = 0;
                        while (i < 30) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            buf[i] ^= key[keyIndex];
                            i++;
                            keyIndex++;
                        }
                        new String(buf, StandardCharsets.UTF_8);
                    }
                }
            } else {
                byte[] buf = new byte[]{};
                byte[] key = new byte[]{48, 14};
                int i = 0;
                int keyIndex = 0;
                while (i < 46) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    buf[i] ^= key[keyIndex];
                    i++;
                    keyIndex++;
                }
                new String(buf, StandardCharsets.UTF_8);
                // A holder whose duration is not yet positive is passed with the container, flag
                // and start position to startPlayback.
                controller.startPlayback(container, enabled, ms);
            }
        }
    }

    /**
     * Builds a kind 0 task for loading an image into the dialog.
     */
    public DialogPlaybackTask(com.app.halloween.HalloweenActiveDialog dialog, String file, int delay, boolean apply) {
        this.kind = 0;
        this.target = dialog;
        this.text = file;
        this.position = delay;
        this.flag = apply;
    }

    /**
     * Builds a kind 1 task. Here text holds the container ViewGroup, not a string.
     */
    public DialogPlaybackTask(app.player.FloatingVideoController controller, boolean enabled, int ms, ViewGroup container) {
        this.kind = 1;
        this.target = controller;
        this.flag = enabled;
        this.position = ms;
        this.text = container;
    }
}
