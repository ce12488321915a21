// Stand-in for media3's DefaultAudioSink (androidx.media3.exoplayer.audio), which no registry here
// serves: the step that releases an audio track off the playback thread.
package androidx.media3.exoplayer.audio;

import android.media.AudioTrack;

import androidx.media3.common.util.ConditionVariable;

public final class DefaultAudioSink {

    private DefaultAudioSink() {
    }

    /** Flushes and releases the track, then opens the condition that a new track waits on. */
    public static void a(AudioTrack audioTrack, ConditionVariable releasingConditionVariable) {
        try {
            audioTrack.flush();
            audioTrack.release();
        } finally {
            releasingConditionVariable.open();
        }
    }
}
