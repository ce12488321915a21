package app.geometry;

public final class DoublePoint {
    public final double x;
    public final double y;

    // Only the last two arguments are stored.
    public DoublePoint(double ignoredX, double ignoredY, double x, double y) {
        this.x = x;
        this.y = y;
    }
}
