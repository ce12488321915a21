/*
 * One Runnable shared by several callers: the constructor stores the owner, a flag and a case
 * number, and run() does that caller's deferred work on the main thread. Written so far: 2
 * (FloatingVideoController's loading spinner) and 4 (LiveChatFragment: the host's follow state,
 * as a follow event would pass it on).
 */
package androidx.media3.exoplayer.audio;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.livechat.LiveChatFragment;
import app.player.FloatingVideoController;

public final class e_2 implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public e_2(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The floating player's spinner shows while it loads and hides once loading ends.
                ProgressBar progressBar = ((FloatingVideoController) target).progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(flag ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 4:
                ((LiveChatFragment) target).onLiveStateChanged(flag);
                return;
            default:
                Log.w("e_2", "unknown case " + kind);
                return;
        }
    }
}
