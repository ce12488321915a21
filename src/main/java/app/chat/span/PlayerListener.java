/*
 * Receives events from the video holder. Completion posts NextEpisodeTask, preparation posts
 * PauseOnEndTask, and progress updates position, duration and the seek bar directly. Size changes
 * post an empty task, and event and info callbacks do nothing.
 */
package app.chat.span;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.timing.PlayerCallback;

public class PlayerListener implements PlayerCallback {

    public final EllatiaPlayer player;

    public PlayerListener(EllatiaPlayer ellatiaPlayer) {
        this.player = ellatiaPlayer;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        this.player.handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onCompletion() {
        this.player.handler.post(new NextEpisodeTask(this));
    }

    @Override
    public void onPrepared() {
        this.player.handler.post(new PauseOnEndTask(this));
    }

    @Override
    public void onProgress(long position, long duration) {
        EllatiaPlayer ellatiaPlayer = this.player;
        // The seek bar maximum is reset only when the duration differs from the last one seen.
        if (ellatiaPlayer.duration != duration) {
            ellatiaPlayer.duration = duration;
            ellatiaPlayer.seek.setMax((int) duration);
        }


        // The position written here is what buildPlaybackState reports and what applyPlaybackState
        // measures drift against.
        this.player.position = position;
        this.player.seek.setProgress((int) position);

        byte[] mm_tt2 = {};
        XorCodec decoder = ChatUtils.decoderA;
        decoder.decode(mm_tt2, new byte[]{});
        byte[] mm_tt3 = {};
        byte[] mm_tt4 = {};

        decoder.decode(mm_tt3, mm_tt4);
        decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onEvent(long code, String message) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }
}
