/*
 * Compares objects as Strings; non-String arguments throw ClassCastException.
 */
package app.sign;

import java.util.Comparator;

public class StringComparator implements Comparator {
    @Override
    public int compare(Object s1, Object s2) {
        return ((String) s1).compareTo((String) s2);
    }
}
