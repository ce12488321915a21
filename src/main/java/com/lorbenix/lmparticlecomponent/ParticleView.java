package com.lorbenix.lmparticlecomponent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/** A particle system that tells its listener when the emission starts and when it stops. */
public class ParticleView extends ParticleController {

    public interface ParticleListener {
        void onStart();

        void onStop();
    }

    public ParticleListener listener;

    public ParticleView(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        super(activity, maxParticles, bitmap, timeToLive);
    }

    public void configure(float acceleration, int angle) {
        setAcceleration(acceleration, angle);
    }

    public void start(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        if (!startEmitting(emitter, gravity, particlesPerSecond, emittingTime) && listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onStarted() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onEnded() {
        if (listener != null) {
            listener.onStop();
        }
    }
}
