package com.lorbenix.lmparticlecomponent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/** A particle system that reports the end of its emission, or that it could not run, to a callback. */
public class ParticleEmitter extends ParticleController {

    public interface Callback {
        void onError();

        void onFinish();
    }

    public Callback callback;

    public ParticleEmitter(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        super(activity, maxParticles, bitmap, timeToLive);
    }

    public void emit(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        if (!startEmitting(emitter, gravity, particlesPerSecond, emittingTime) && callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onEnded() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
