/*
 * Starts a sound as soon as SoundPool reports a sample loaded, using the soundId and volume held
 * on an AnimatedView.
 */
package app.gift.animation3;

import android.media.SoundPool;

import animation.AnimatedView;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final AnimatedView soundPlayer;

    public SoundLoadListener(AnimatedView soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Ignores callbacks with no pool, with a sample id of zero or less, or when the view's
        // soundId is -1.
        if (soundPool != null && sampleId > 0 && soundPlayer.soundId != -1) {
            soundPlayer.streamId = sampleId;
            // Uses the same volume on both channels, priority 1, no loop (0) and normal rate 1.0.
            soundPool.play(soundPlayer.soundId, soundPlayer.volume, soundPlayer.volume, 1, 0, 1.0f);
        }
    }
}
