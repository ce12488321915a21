package app.geometry;

public final class FloatPoint {
    public final float x;
    public final float y;

    // The last argument is not stored.
    public FloatPoint(float x, float y, float ignored) {
        this.x = x;
        this.y = y;
    }
}
