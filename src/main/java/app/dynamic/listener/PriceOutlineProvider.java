package app.dynamic.listener;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines a feed row's paid banner by its background's own outline, or by the whole view when it
 * has no background.
 */
public class PriceOutlineProvider extends ViewOutlineProvider {
    public final DynamicFeedAdapter adapter;

    public PriceOutlineProvider(DynamicFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.getOutline(outline);
        } else {
            outline.setRect(0, 0, view.getWidth(), view.getHeight());
        }
        outline.setAlpha(1.0f);
    }
}
