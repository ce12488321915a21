/*
 * One Runnable shared by several callers: the constructor stores four captured values and a case
 * number, and run() does that caller's deferred work. Written so far: 4 (FallAnimationTask: the
 * 30-second timeout ends a fall animation that never reported its end, with result -3, as
 * GiftPlayTask's timeout does). Cases 2 (SubscriptionTipHelper's guide result) and 5 (a guide
 * message's button and text) are not written yet and log so when they run.
 */
package androidx.media3.exoplayer.source;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;
import app.zalrivia.FallAnimationTask;

public final class m_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public m_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                FallAnimationTask.StartStep step = (FallAnimationTask.StartStep) first;
                AtomicBoolean finished = (AtomicBoolean) second;
                Runnable finishAction = (Runnable) third;
                // Only the first of the end report and this timeout finishes the task.
                if (finished.compareAndSet(false, true)) {
                    PlayResult result = new PlayResult(-3);
                    finishAction.run();
                    step.listener.onFinish((AnimationData) fourth, result);
                }
                return;
            }
            default:
                Log.w("m_2", "case " + kind + " is not written yet");
                return;
        }
    }
}
