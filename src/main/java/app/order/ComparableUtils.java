/*
 * Orders two nullable Comparables: the same reference (including two nulls) counts as equal, null
 * sorts before any value, and otherwise compareTo decides.
 */
package app.order;

public class ComparableUtils {

    public static final int compareNullable(Comparable one, Comparable two) {
        int one2two = 0;
        if (one == two) {
            one2two = 0;
        } else if (one == null) {
            one2two = -1;
        } else if (two == null) {
            one2two = 1;
        } else {
            return one.compareTo(two);
        }
        return one2two;
    }
}
