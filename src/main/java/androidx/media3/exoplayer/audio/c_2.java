/*
 * One Runnable shared by several callers: the constructor stores the owner, a time in
 * milliseconds and a case number, and run() does that caller's deferred work.
 */
package androidx.media3.exoplayer.audio;

import android.view.View;

import com.app.stranger.fragment.VoiceInputFragment;
import com.app.stranger.fragment.VoiceRecordCallback;
import com.beldetia.apollo.timer.HeartTimer;

import app.util.CountdownTimer;

public final class c_2 implements Runnable {
    public final Object target;
    public final long time;
    public final int kind;

    public c_2(Object target, long time, int kind) {
        this.target = target;
        this.time = time;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The recording has ended with this length: the fragment shows its playback row.
                VoiceInputFragment owner = ((VoiceRecordCallback) target).owner;
                owner.cancelRecordTimer();
                owner.maxDuration = (int) time;
                owner.idleGroup.setVisibility(View.GONE);
                owner.recordingGroup.setVisibility(View.GONE);
                owner.playbackGroup.setVisibility(View.VISIBLE);
                owner.playProgress.setProgress(0);
                owner.playTimeText.setAppText(CountdownTimer.formatClock(Math.round(time / 1000.0f)));
                return;
            }
            case 3:
                // The last, partial beat of a stopped timer.
                HeartTimer.relayHeart((HeartTimer) target, time);
                return;
            default:
                return;
        }
    }
}
