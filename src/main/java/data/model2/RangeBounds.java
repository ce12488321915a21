/*
 * Plain pair of int bounds; nothing enforces min ≤ max.
 */
package data.model2;

public class RangeBounds {

    public int max;

    public int min;
}
