/*
 * Static bounds check that throws only when toIndex exceeds size. toIndex equal to size passes,
 * which suits an exclusive end index.
 */
package app.collections;

public class RangeChecksKt {
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
