/*
 * Mutable transform settings: a flag, a translation that starts at zero, and a scale that starts
 * at 1.
 */
package app.geometry;

public final class TransformState {
    public boolean enabled;
    public float translateX;
    public float translateY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
}
