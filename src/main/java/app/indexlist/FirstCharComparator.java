/*
 * Orders IndexedItem rows by the first character of their titles, ignoring the adapter passed to
 * the constructor.
 */
package app.indexlist;

import java.util.Comparator;

public class FirstCharComparator implements Comparator<IndexedItem> {

    public FirstCharComparator(IndexedListAdapter outer) {
    }

    @Override
    public int compare(IndexedItem a, IndexedItem b) {
        String nameA = a.title;
        String nameB = b.title;
        // Titles must be non-empty, or charAt(0) throws. On equal first characters, "Ab" vs "A"
        // yields 1, while "A" vs "Ab" yields 0.
        if (nameA.charAt(0) == nameB.charAt(0)) {
            return nameA.length() > 1 ? 1 : 0;
        }
        return nameA.charAt(0) - nameB.charAt(0);
    }
}
