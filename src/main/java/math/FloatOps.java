package math;

/** Float helpers of the touch handling. */
public final class FloatOps {

    private FloatOps() {
    }

    /**
     * The squared distance of a move from (downX, y0) to (x, y): dy is y - y0 and dxSquared the
     * squared horizontal distance; y and y0 are the end points that dy was taken between.
     */
    public static float distanceSquared(float y, float y0, float dy, float dxSquared) {
        return dy * dy + dxSquared;
    }
}
