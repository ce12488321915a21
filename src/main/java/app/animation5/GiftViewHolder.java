/*
 * Animation options that also carry the ViewGroup an animation is drawn in, copied from the
 * builder when the holder is constructed.
 */
package app.animation5;

import android.view.ViewGroup;

import app.animation6.AnimationOptions;

public class GiftViewHolder extends AnimationOptions {

    public ViewGroup container;

    public GiftViewHolder(GiftViewBuilder builder) {
        super(builder);
        container = builder.container;
    }

    public static class GiftViewBuilder extends Builder<GiftViewBuilder> {
        public ViewGroup container;
    }
}
