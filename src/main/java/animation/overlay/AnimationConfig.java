/*
 * Carries the overlay-specific settings of an animation item: a container view, a command handler,
 * a listener and a start callback. The constructor lets the superclass read the shared builder
 * state first, then copies these four fields from the builder.
 */
package animation.overlay;

import android.view.ViewGroup;

import app.animation.player.AnimationItem;
import app.request14.JsCommandHandler;
import app.ui8.BottomDialog.CacheRecord;
import player.AnimationListener;

public class AnimationConfig extends AnimationItem {
    public CacheRecord overlayListener;
    public JsCommandHandler controller;
    public ViewGroup container;
    /** Told when the overlay animation has started. */
    public AnimationListener startCallback;

    public AnimationConfig(ConfigBuilder builder) {
        super(builder);
        this.container = builder.container;
        this.controller = builder.controller;
        this.overlayListener = builder.overlayListener;
        this.startCallback = builder.startCallback;
    }

    /**
     * The builder fields are public and set directly; any field left unset is null and stays null
     * in the built config.
     */
    public static class ConfigBuilder extends AnimationItem.Builder<ConfigBuilder> {
        public ViewGroup container;
        public JsCommandHandler controller;
        public CacheRecord overlayListener;
        public AnimationListener startCallback;
    }
}
