/*
 * Connects an animation manager's configuration to an overlay. The constructor copies the
 * activity, container, command handler and start callback out of the config and registers itself
 * on the manager's lifecycle. On stop or destroy it dismisses the current OverlayController, if
 * one is set, and that dismissal reads this adapter's callbacks and animating flag back through
 * OverlayAdapterListener.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;

import java.nio.charset.StandardCharsets;

import animation.overlay.AnimationConfig;

import player.AnimationListener;
import app.request14.JsCommandHandler;

public class AnimationOverlayAdapter implements IAnimationPlayAdapter {
    public final Activity activity;
    @NonNull
    public final ViewGroup container;
    @NonNull
    public final JsCommandHandler animationHost;
    /**
     * Null until assigned; both lifecycle hooks skip dismissal while it is null.
     */
    public OverlayController controller;
    public AnimationListener startCallback;
    /**
     * OverlayController.dismiss calls the finish callback once and then clears it, while the start
     * callback is kept and called on every dismissal.
     */
    public AnimationListener finishCallback;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by OverlayController.dismiss when the session result's status is 50.
     */
    public boolean animating = false;
    public static final int MODE_DEFAULT = 0;

    static {
        xorDecode(new byte[]{}, new byte[]{-72, -113});
    }

    public AnimationOverlayAdapter(@NonNull AnimationConfig config) {
        AnimationManager manager = config.animation;
        this.activity = manager.activity;
        this.container = config.container;
        this.animationHost = config.controller;
        this.startCallback = config.startCallback;
        // This registration is what makes onStop and onDestroy below fire with the manager's
        // lifecycle.
        manager.lifecycle.addObserver(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (controller != null) {
            controller.dismiss();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // The interface's default onStop runs first; onDestroy does not make the matching call.
        IAnimationPlayAdapter.super.onStop(owner);
        if (controller != null) {
            controller.dismiss();
        }
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
