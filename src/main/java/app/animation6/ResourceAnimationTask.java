/*
 * Player task for one ResourceRequest that hands all real work to the shared
 * LMResourceAnimationPlayer. Both play and stop queue a TaskRunnable on the manager's dispatcher;
 * stop passes AnimationListener2.EMPTY instead of a caller's listener. When the dispatcher runs
 * the runnable, it asks the player to play with options. onPrepare skips the queue and calls the
 * player's default play directly, and start does nothing.
 */
package app.animation6;

import androidx.annotation.NonNull;

import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.resource.LMResourceAnimationPlayer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ResourceAnimationTask extends AnimationPlayer<LMResourceAnimationPlayer, ResourceRequest> {

    public ResourceAnimationTask(@NonNull AnimationManager host, LMResourceAnimationPlayer adapter, @NonNull ResourceRequest data) {
        super(host, adapter, data);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        AnimationListener2 fakeListener1 = AnimationListener2.EMPTY;
        host.dispatcher.enqueue(new TaskRunnable(fakeListener1));
    }

    @Override
    public void play(AnimationListener2 listener) {
        host.dispatcher.enqueue(new TaskRunnable(listener));
    }

    @Override
    public void onPrepare(AnimationListener2 listener) {
        adapter.playWithDefaults(host, data, this, listener);
    }

    public class TaskRunnable extends PlayTask {

        public TaskRunnable(AnimationListener2 listener) {
            super(listener);
        }

        @Override
        public String getTaskName() {
            // The name joins the request's name, a separator decoded below and this runnable's
            // hash code. Two runnables for the same request therefore get different names unless
            // their hash codes collide.
            StringBuilder sb = new StringBuilder().append(((ResourceRequest) data).name);
            // XOR-decode the separator
            byte[] bs = {78};
            byte[] key = {17, 118};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                // The key index wraps back to 0 on reaching the key length, so a key shorter than
                // the data is repeated across it.
                bs[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return sb.append(new String(bs, charset))
                    .append(this.hashCode())
                    .toString();
        }

        /**
         * 去播放
         */
        @Override
        public void run() {
            adapter.playWithOptions(
                    host,
                    data,
                    this,
                    listener
            );
        }
    }
}
