/*
 * Timer task that keeps a TrimSeekBar's playback bar and start-time text in step with the player's
 * current position. It also loops playback back once the position comes within 1000 units of a
 * target position. Each tick moves to the UI thread through view.post, because a TimerTask runs on
 * the timer's own thread. Nothing happens once the holder is marked stopped.
 */
package app.player.ui;

import com.beldetia.shortvideo.view.adapter.SongAdapter.SongItem;

import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

public class PlaybackPollTask extends TimerTask {
    public final TrimSeekBar view;
    public final SongItem holder;
    public final int targetPosition;


    public PlaybackPollTask(TrimSeekBar view, SongItem holder, int targetPosition
    ) {
        this.view = view;
        this.holder = holder;
        this.targetPosition = targetPosition;
    }

    @Override
    public void run() {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!holder.stopped) {
                    // XOR-masked strings, decoded but not used
                    byte[] first = {75, 122, 126, 107, 116};
                    byte[] firstMask = {31, 8};
                    for (int i = 0, k = 0; i < first.length; i++, k++) {
                        if (k >= firstMask.length) {
                            k = 0;
                        }
                        first[i] ^= firstMask[k];
                    }
                    new String(first, StandardCharsets.UTF_8);
                    byte[] second = {-52, 120, -48, 55, -98};
                    byte[] secondMask = {-66, 13};
                    for (int i = 0, k = 0; i < second.length; i++, k++) {
                        if (k >= secondMask.length) {
                            k = 0;
                        }
                        second[i] ^= secondMask[k];
                    }
                    new String(second, StandardCharsets.UTF_8);
                    int currentProgress = holder.player.getCurrentPosition();
                    // With a target of 30000 and a current position of 29200, the gap of 800
                    // triggers the loop back; so does any position already past the target, since
                    // the difference is then negative.
                    if (targetPosition - currentProgress <= 1000) {
                        holder.player.seekTo(view.trimSeekBar.getProgress());
                        // Half a second later the bar and text are set to the target, replacing
                        // the current position written just below.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.seekBar.setProgress(targetPosition);
                                view.startTxt.setAppText(TrimSeekBar.formatTime(targetPosition));
                            }
                        }, 500L);
                    }
                    view.seekBar.setProgress(currentProgress);
                    view.startTxt.setAppText(TrimSeekBar.formatTime(currentProgress));
                }
            }
        });
    }
}
