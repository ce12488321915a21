/*
 * Holds one named filter resource with its size, transform matrix and drawable. release closes the
 * BlockEncoder handle only when owned is set, and reset also drops drawable and matrix.
 */
package app.render;

import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;

public final class FilterSlot {
    public final String name;
    public BlockEncoder handle;
    public boolean owned;          // true = handle is exclusively owned, safe to close

    public int width;
    public float[] matrix;
    public int height;
    public Drawable2d drawable;

    /**
     * The default constructor leaves name null.
     */
    public FilterSlot() {
        name = null;
    }

    public FilterSlot(String name) { this.name = name; }

    /** Releases the wrapped resource if owned, then nulls the reference. */
    public void release() {
        if (owned && handle != null) handle.close();
        handle = null;
        owned = false;
    }

    /** Releases the handle and clears cached drawable + matrix. */
    public void reset() {
        release();
        drawable = null;
        matrix = null;
    }
}
