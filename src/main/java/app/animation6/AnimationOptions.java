/*
 * Options type for the resource animation player; it adds nothing to the shared item or its
 * builder.
 */
package app.animation6;

import app.animation.player.AnimationItem;

public class AnimationOptions extends AnimationItem {

    public AnimationOptions(Builder builder) {
        super(builder);
    }

    public static class Builder<T extends Builder<T>> extends AnimationItem.Builder<T> {

    }

}
