package app.livechat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.MediaController;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Seeking a replay in the live room's player: when the user lets go of the seek bar the player
 * jumps to the same share of the video; moves made by code, a player turned off and a video of
 * unknown length don't seek.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlayerFragmentTest {

    private static class Player implements MediaController.MediaPlayerControl {
        int duration;
        final List<Integer> seeks = new ArrayList<>();

        @Override public void start() { }
        @Override public void pause() { }
        @Override public int getDuration() { return duration; }
        @Override public int getCurrentPosition() { return 0; }
        @Override public void seekTo(int pos) { seeks.add(pos); }
        @Override public boolean isPlaying() { return true; }
        @Override public int getBufferPercentage() { return 0; }
        @Override public boolean canPause() { return true; }
        @Override public boolean canSeekBackward() { return true; }
        @Override public boolean canSeekForward() { return true; }
        @Override public int getAudioSessionId() { return 0; }
    }

    @Test
    public void releasingTheBarSeeksToTheSameShareOfTheVideo() {
        LivePlayerFragment fragment = new LivePlayerFragment();
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(1000);
        Player player = new Player();
        player.duration = 120000;
        fragment.seekBar = bar;
        fragment.attachControls(player);
        fragment.setEnabled(true);

        fragment.onProgressChanged(bar, 900, false);
        fragment.onProgressChanged(bar, 250, true);
        fragment.onProgressChanged(bar, 900, false);
        fragment.onStopTrackingTouch(bar);
        assertEquals(List.of(30000), player.seeks);

        player.duration = 0;
        fragment.onStopTrackingTouch(bar);
        player.duration = 120000;
        fragment.setEnabled(false);
        fragment.onStopTrackingTouch(bar);
        assertEquals(List.of(30000), player.seeks);
    }
}
