/*
 * Orders File objects newest first by passing their lastModified times to
 * ComparableUtils.compareNullable swapped, second before first; other argument types throw
 * ClassCastException.
 */
package app.files;

import app.order.ComparableUtils;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparatorAlt<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        int result = ComparableUtils.compareNullable(((File) o1).lastModified(), ((File) o).lastModified());
        return result;
    }
}
