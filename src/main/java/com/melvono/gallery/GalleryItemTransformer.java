package com.melvono.gallery;

import android.view.View;

/** Shrinks and fades the gallery's items by their distance from the middle one. */
public class GalleryItemTransformer {

    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float distance = Math.min(1f, Math.abs(fraction));
        float scale = 1f - 0.2f * distance;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1f - 0.4f * distance);
    }
}
