/*
 * Animation item that adds a target view and a FallConfig, both copied from its Builder when the
 * item is constructed.
 */
package app.zalrivia;

import android.view.View;

import app.animation.player.AnimationItem;

public class FallAnimationConfig extends AnimationItem {

    public View view;
    public FallConfig config;

    public FallAnimationConfig(Builder builder) {
        super(builder);
        this.view = builder.view;
        this.config = builder.config;
    }

    public static class Builder extends AnimationItem.Builder<Builder> {
        public View view;
        public FallConfig config;
    }
}
