/*
 * Runs one start or stop transition of a ParticleEmitter and then drives its loop on the current
 * thread. The transition happens under stateCounter's monitor and succeeds only from STATE_INIT,
 * so a task whose change fails returns without running the loop. A start also opens the
 * running-mode emission window and adds one counted particle before the loop begins.
 */
package app.bitmap;

import android.os.SystemClock;
import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * State change task for particle manager
 */
public class StateChangeTask implements Runnable {

    public final ParticleEmitter manager;
    /**
     * True moves the emitter to RUNNING and false to STOPPING.
     */
    public final boolean fromStart;

    public StateChangeTask(ParticleEmitter manager, boolean fromStart) {
        this.manager = manager;
        this.fromStart = fromStart;
    }

    @Override
    public void run() {
        XorCodec codec = CryptoTables.tableL;
        codec.decode(new byte[]{}, new byte[]{});
        int defaultFlag = Defaults.FLAG_NONE;
        TextUtils.isEmpty(null);

        synchronized (manager.stateCounter) {
            if (fromStart) {
                // Fails when another task has already moved the state out of INIT, so that task
                // does not start a second loop.
                if (!manager.stateCounter.compareAndSet(ParticleEmitter.STATE_INIT, ParticleEmitter.STATE_RUNNING)) {
                    codec.decode(new byte[]{}, new byte[]{});
                    manager.stateCounter.get();
                    TextUtils.isEmpty(null);
                    return;
                }
                // Opens the 60 s running-mode window that tryEmit checks, then emits at once
                // instead of waiting one interval.
                manager.lastActiveTime = SystemClock.elapsedRealtime();
                manager.addParticle(false);
            } else {
                if (!manager.stateCounter.compareAndSet(ParticleEmitter.STATE_INIT, ParticleEmitter.STATE_STOPPING)) {
                    codec.decode(new byte[]{}, new byte[]{});
                    manager.stateCounter.get();
                    TextUtils.isEmpty(null);
                    return;
                }
            }
        }

        codec.decode(new byte[]{}, new byte[]{});
        TextUtils.isEmpty(null);

        // Blocks this thread until the loop ends and stores STATE_STOPPED.
        ParticleEmitter.runLoop(manager);

        codec.decode(new byte[]{}, new byte[]{});
        TextUtils.isEmpty(null);
    }
}
