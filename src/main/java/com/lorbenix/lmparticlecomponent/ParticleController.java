package com.lorbenix.lmparticlecomponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import motion.Effect;
import particle.Particle;
import particle.ParticleAlphaListener;
import particle.init.ParticleInitializer;

/**
 * A particle system drawn over an activity: up to maxParticles particles of one bitmap are emitted
 * from a view, set up by the initializers, moved by the effects, and drawn in a field view laid over
 * the activity's content while an animator counts the milliseconds of the emission.
 */
public class ParticleController {
    public final Activity activity;
    public final int maxParticles;
    public final long timeToLive;
    /** Pixels per dp of the screen; speeds and offsets in dp per millisecond are scaled by it. */
    public final float scale;
    public final float particleSize;
    public final List<ParticleInitializer> initializers = new ArrayList<>();
    public final List<Effect> effects = new ArrayList<>();
    public final List<Effect> modifiers = effects;
    /** The particles that are alive, in the order they were emitted. */
    public final List<Particle> particles = new ArrayList<>();
    public final List<Particle> pool = new ArrayList<>();
    public final Random random = new Random();
    public ValueAnimator animator;
    public FieldView fieldView;
    public float accelerationX;
    public float accelerationY;
    public int emitterMinX;
    public int emitterMaxX;
    public int emitterMinY;
    public int emitterMaxY;
    public float particlesPerMs;
    public long emittingTime;
    public int emittedCount;
    public boolean failed;

    public ParticleController(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        this.scale = activity != null ? activity.getResources().getDisplayMetrics().density : 1.0f;
        this.particleSize = this.scale;
        if (bitmap != null) {
            for (int i = 0; i < maxParticles; i++) {
                pool.add(new Particle(bitmap));
            }
        }
    }

    /** A fixed acceleration in dp per square millisecond toward the angle (degrees, 90 is down). */
    public void setAcceleration(float acceleration, int angle) {
        double radians = Math.toRadians(angle);
        accelerationX = (float) (acceleration * scale * Math.cos(radians));
        accelerationY = (float) (acceleration * scale * Math.sin(radians));
    }

    /**
     * Emits particlesPerSecond particles a second from the emitter view for emittingTime ms; the
     * gravity picks the edge or centre of the view they start at. Returns false when it can't run.
     */
    public boolean startEmitting(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        ViewGroup parent = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (emitter == null || parent == null || pool.isEmpty() || activity.isFinishing()) {
            failed = true;
            return false;
        }
        configureEmitter(emitter, parent, gravity);
        this.particlesPerMs = particlesPerSecond / 1000.0f;
        this.emittingTime = emittingTime;
        fieldView = new FieldView(activity, this);
        parent.addView(fieldView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animator = ValueAnimator.ofInt(0, (int) (emittingTime + timeToLive));
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ParticleAlphaListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cleanUp();
                onEnded();
            }
        });
        animator.start();
        return true;
    }

    public void configureEmitter(View emitter, ViewGroup parent, int gravity) {
        int[] location = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(location);
        parent.getLocationInWindow(parentLocation);
        int left = location[0] - parentLocation[0];
        int top = location[1] - parentLocation[1];
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            emitterMinX = emitterMaxX = left;
        } else if (horizontal == Gravity.RIGHT) {
            emitterMinX = emitterMaxX = left + emitter.getWidth();
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            emitterMinX = emitterMaxX = left + emitter.getWidth() / 2;
        } else {
            emitterMinX = left;
            emitterMaxX = left + emitter.getWidth();
        }
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            emitterMinY = emitterMaxY = top;
        } else if (vertical == Gravity.BOTTOM) {
            emitterMinY = emitterMaxY = top + emitter.getHeight();
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            emitterMinY = emitterMaxY = top + emitter.getHeight() / 2;
        } else {
            emitterMinY = top;
            emitterMaxY = top + emitter.getHeight();
        }
    }

    /** One frame at the given millisecond of the emission: emit what is due, move the rest. */
    public void onAnimatedValue(int time) {
        while (!pool.isEmpty() && time < emittingTime && emittedCount < particlesPerMs * time) {
            activateParticle(time);
        }
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle particle = particles.get(i);
            if (!particle.update(time)) {
                particles.remove(i);
                pool.add(particle);
            }
        }
        if (fieldView != null) {
            fieldView.postInvalidate();
        }
    }

    public void activateParticle(long time) {
        Particle particle = pool.remove(0);
        particle.scale = 1.0f;
        particle.alpha = 255;
        particle.initialRotation = 0;
        particle.velX = 0;
        particle.velY = 0;
        particle.accX = accelerationX;
        particle.accY = accelerationY;
        for (ParticleInitializer initializer : initializers) {
            initializer.apply(particle, random);
        }
        particle.pivotX = particle.bitmap.getWidth() / 2;
        particle.pivotY = particle.bitmap.getHeight() / 2;
        particle.originX = between(emitterMinX, emitterMaxX) - particle.pivotX;
        particle.originY = between(emitterMinY, emitterMaxY) - particle.pivotY;
        particle.posX = particle.originX;
        particle.posY = particle.originY;
        particle.startTime = time;
        particle.duration = timeToLive;
        particle.modifiers = effects;
        particles.add(particle);
        emittedCount++;
    }

    private int between(int min, int max) {
        return min == max ? min : min + random.nextInt(max - min);
    }

    public void cleanUp() {
        if (fieldView != null && fieldView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fieldView.getParent()).removeView(fieldView);
        }
        fieldView = null;
        pool.addAll(particles);
        particles.clear();
    }

    public void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void onStarted() {
    }

    public void onEnded() {
    }

    /** The transparent view over the activity's content that draws the live particles. */
    public static class FieldView extends View {
        public final ParticleController controller;

        public FieldView(Context context, ParticleController controller) {
            super(context);
            this.controller = controller;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Particle particle : controller.particles) {
                particle.draw(canvas);
            }
        }
    }
}
