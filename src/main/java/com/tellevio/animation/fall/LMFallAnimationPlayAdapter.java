/*
 * Shows a falling-particle effect for a gift: showParticles builds a ParticleEmitter over the
 * adapter's activity with a bitmap, fixed initialisers and modifiers, and emits it from the anchor
 * view. The emitter reports back through the shared callback, which forwards finish and error to
 * the current listener and to the backup listener from the config, then writes a debug log. The
 * constructor registers the adapter with the lifecycle. onDestroy sets the destroyed flag, after
 * which showParticles reports finish instead of emitting.
 */
package com.tellevio.animation.fall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmparticlecomponent.ParticleEmitter;
import com.plusme.live.R;

import app.zalrivia.FallAnimationConfig;
import app.zalrivia.FallAnimationInfo;

import particle.init.LifetimeInitializer;
import particle.init.PolarVelocityInitializer;

import java.nio.charset.StandardCharsets;

import app.log3.LogHelper;

import motion.OpacityReset;
import motion.Translation;

import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import app.util3.ScreenUtils;

public class LMFallAnimationPlayAdapter implements IAnimationPlayAdapter {

    public boolean destroyed;
    public Activity activity;
    /**
     * Per-play listener set from outside; onFinish clears it so it hears a finish once, but
     * onError leaves it set.
     */
    public AnimationListener2 currentListener;
    /**
     * Comes from the config and is never cleared, so it hears every finish and error.
     */
    public AnimationListener2 backupListener;
    /**
     * Passed unchanged as the payload of every listener call.
     */
    public FallAnimationInfo payload;
    public View anchorView;
    /**
     * One callback instance shared by every emitter this adapter starts, so each emission reports
     * to whichever listeners are set when it ends.
     */
    public final ParticleEmitter.Callback listener = new ParticleEmitter.Callback() {
        @Override
        public void onError() {
            if (currentListener != null) {
                currentListener.onError(payload, new PlayResult());
            }
            if (backupListener != null) {
                backupListener.onError(payload, new PlayResult());
            }
            // XOR-decode the log tag and message
            byte[] tagBytes = {-48, -10, -38, -38, -16, -41, -35, -43, -11, -42, -3, -49, -11, -44, -14, -21, -16, -38, -27, -6, -8, -38, -20, -49, -7, -55};
            byte[] tagKey = {-100, -69};
            for (int i = 0; i < tagBytes.length; i++) {
                tagBytes[i] ^= tagKey[i % tagKey.length];
            }
            byte[] messageBytes = {11, 102, 52, 105, 22, 124, 13, 107, 8, 109, 55, 124, 5, 122, 16};
            byte[] messageKey = {100, 8};
            for (int i = 0; i < messageBytes.length; i++) {
                messageBytes[i] ^= messageKey[i % messageKey.length];
            }
            LogHelper.logDebug(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), true);
        }

        @Override
        public void onFinish() {
            if (currentListener != null) {
                currentListener.onFinish(payload, new PlayResult());
                currentListener = null;
            }
            if (backupListener != null) {
                backupListener.onFinish(payload, new PlayResult());
            }
            // XOR-decode the log tag and message
            byte[] tagBytes = {63, 86, 53, 122, 31, 119, 50, 117, 26, 118, 18, 111, 26, 116, 29, 75, 31, 122, 10, 90, 23, 122, 3, 111, 22, 105};
            byte[] tagKey = {115, 27};
            for (int i = 0; i < tagBytes.length; i++) {
                tagBytes[i] ^= tagKey[i % tagKey.length];
            }
            byte[] messageBytes = {-82, 17, -111, 30, -77, 11, -88, 28, -83, 26, -121, 22, -81, 22, -78, 23, -92, 27};
            byte[] messageKey = {-63, 127};
            for (int i = 0; i < messageBytes.length; i++) {
                messageBytes[i] ^= messageKey[i % messageKey.length];
            }
            LogHelper.logDebug(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), true);
        }
    };

    public LMFallAnimationPlayAdapter(@NonNull FallAnimationConfig config) {
        this.destroyed = false;
        AnimationManager manager = config.animation;
        this.activity = manager.activity;
        this.anchorView = config.view;
        this.backupListener = config.listener;
        manager.lifecycle.addObserver(this);
    }

    /**
     * Static and takes the adapter explicitly. When the adapter is destroyed it reports finish to
     * the current listener without clearing it and returns before building any emitter, so the
     * backup listener is not told.
     */
    public static void showParticles(LMFallAnimationPlayAdapter adapter, Bitmap bitmap) {
        if (adapter.destroyed) {
            if (adapter.currentListener != null) {
                adapter.currentListener.onFinish(adapter.payload, new PlayResult());
                return;
            }
            return;
        }
        int totalParticles = 30;
        int duration = 4000;
        if (bitmap == null) {
            // A null bitmap falls back to a bundled drawable, so callers may pass null.
            bitmap = LMBitmapHelper.getBitmap(R.drawable.bql);
        }
        // One dp in whole pixels divided by 3; where 1 dp rounds to 3 px this gives 1.0. It is
        // used as both bounds, so every particle gets the same value.
        float sizeInitialiser = (ScreenUtils.dpToPixelsRounded(1.0F) * 1.0F) / 3.0F;
        ParticleEmitter emitter = new ParticleEmitter(adapter.activity, totalParticles, bitmap, (long) duration);
        emitter.initializers.add(new LifetimeInitializer(sizeInitialiser, sizeInitialiser));
        // Speeds scale with the emitter's scale: a scale of 1000 gives a range of 70 to 160.
        float minSpeed = emitter.scale * 0.07F;
        float maxSpeed = emitter.scale * 0.16F;
        emitter.initializers.add(new PolarVelocityInitializer(minSpeed, maxSpeed, 0, 180, 1));
        emitter.setAcceleration(0.00013F, 90);
        emitter.modifiers.add(new OpacityReset());
        emitter.modifiers.add(new Translation(0.00017F, 90.0F));
        // Set before emit so that the emission's finish or error reaches the listeners.
        emitter.callback = adapter.listener;
        // The last argument repeats the 4000 held in duration, so change both together.
        emitter.emit(adapter.anchorView, 17, 8, 4000);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only blocks later showParticles calls; nothing here stops an emitter that is already
        // running.
        this.destroyed = true;
        // XOR-decode the log tag and message
        byte[] tagBytes = {101, -117, 111, -89, 69, -86, 104, -88, 64, -85, 72, -78, 64, -87, 71, -106, 69, -89, 80, -121, 77, -89, 89, -78, 76, -76};
        byte[] tagKey = {41, -58};
        for (int i = 0; i < tagBytes.length; i++) {
            tagBytes[i] ^= tagKey[i % tagKey.length];
        }
        byte[] messageBytes = {-125, -107, -88, -98, -97, -113, -98, -108, -107};
        byte[] messageKey = {-20, -5};
        for (int i = 0; i < messageBytes.length; i++) {
            messageBytes[i] ^= messageKey[i % messageKey.length];
        }
        LogHelper.logDebug(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), true);
    }

    /**
     * This and the following callbacks hand this observer and the owner to a static helper of a_2,
     * one per event.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        androidx.lifecycle.a_2.a(this, owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        androidx.lifecycle.a_2.c(this, owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        androidx.lifecycle.a_2.d(this, owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        androidx.lifecycle.a_2.e(this, owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        androidx.lifecycle.a_2.f(this, owner);
    }
}
