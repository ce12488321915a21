package app.drawable;

import app.resource.Resource;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public abstract class DrawableHolder<T extends Drawable> implements Resource {
    public final T drawable;

    public DrawableHolder(T drawable) {
        Objects.requireNonNull(drawable, "Drawable must not be null!");
        this.drawable = drawable;
    }

    // Hands out a new copy built from the drawable's constant state.
    @Override
    public Object get() {
        return drawable.getConstantState().newDrawable();
    }
}
