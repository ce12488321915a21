package com.obleno.recordlib.service.model.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A sticker laid over the edited video: its bitmap, where it stands (loc), the area that takes
 * touches (touchLoc, mPlus pixels wider on each side for text), and its current and last scale
 * and rotation while it is being dragged, pinched and turned.
 */
public class WrapBitmap {
    public Bitmap bitmap;
    public Rect loc;
    public Rect touchLoc;
    public Rect oldLoc;
    public float scale = 1.0f;
    public float lastScale = 1.0f;
    public float rotate;
    public float lastRotate;
    public String url;
    public int index;
    public boolean update;
    public int mPlus = dpToPixels(10.0f);
    public int minWidth = dpToPixels(30.0f);
    public int minHeight = dpToPixels(30.0f);

    public WrapBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            setLoc(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    private static int dpToPixels(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public WrapBitmap copy() {
        WrapBitmap copy = new WrapBitmap(bitmap);
        copyTo(copy);
        return copy;
    }

    protected void copyTo(WrapBitmap copy) {
        copy.loc = loc == null ? null : new Rect(loc);
        copy.touchLoc = touchLoc == null ? null : new Rect(touchLoc);
        copy.oldLoc = oldLoc == null ? null : new Rect(oldLoc);
        copy.scale = scale;
        copy.lastScale = lastScale;
        copy.rotate = rotate;
        copy.lastRotate = lastRotate;
        copy.url = url;
        copy.index = index;
        copy.update = update;
        copy.mPlus = mPlus;
        copy.minWidth = minWidth;
        copy.minHeight = minHeight;
    }

    public boolean isFromText() {
        return false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Rect getLoc() {
        return loc;
    }

    /**
     * Moves the sticker; its touch area follows unless the caller sets one of its own.
     */
    public void setLoc(Rect loc) {
        this.loc = loc;
        this.touchLoc = loc == null ? null : new Rect(loc);
    }

    public Rect getTouchLoc() {
        return touchLoc;
    }

    public void setTouchLoc(Rect touchLoc) {
        this.touchLoc = touchLoc;
    }

    public void setOldLoc(Rect oldLoc) {
        this.oldLoc = oldLoc == null ? null : new Rect(oldLoc);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getLastScale() {
        return lastScale;
    }

    public void setLastScale(float lastScale) {
        this.lastScale = lastScale;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getLastRotate() {
        return lastRotate;
    }

    public void setLastRotate(float lastRotate) {
        this.lastRotate = lastRotate;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
