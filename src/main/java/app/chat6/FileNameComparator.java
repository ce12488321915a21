/*
 * Orders File objects with directories before regular files, and otherwise by name in descending
 * order. The options argument is ignored.
 */
package app.chat6;

import app.ui5.FileSortOptions;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    public FileNameComparator(final FileSortOptions options) {
    }

    @Override
    public int compare(final Object o, final Object o2) {
        final File file = (File) o;
        final File file2 = (File) o2;
        int n;
        if (file.isDirectory() && file2.isFile()) {
            n = -1;
        }
        else if (file.isFile() && file2.isDirectory()) {
            n = 1;
        }
        else {
            // Comparing file2 to file reverses the order, so a file named "b" sorts before one
            // named "a".
            n = file2.getName().compareTo(file.getName());
        }
        return n;
    }
}
