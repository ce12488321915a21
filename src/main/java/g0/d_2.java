package g0;

import video.VideoPlayerActivity;

/**
 * One Runnable shared by several callers: [kind] selects the work run on [target].
 * Case 29 (CallbackDispatcher.onAction): the video page's player is released on the task runner.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                ((VideoPlayerActivity) target).releasePlayer();
                return;
        }
    }
}
