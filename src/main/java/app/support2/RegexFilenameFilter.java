package app.support2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <code>FilenameFilter</code> for regular expressions.
 *
 */
public class RegexFilenameFilter implements FilenameFilter {

    public final String pattern;

    public RegexFilenameFilter(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Test if a specified file should be included in a file list.
     *
     * @param dir  the directory in which the file was found.
     * @param name the name of the file.
     * @return <code>true</code> if and only if the name should be included in the file list; <code>false</code> otherwise.
     */
    @Override
    public boolean accept(File dir, String name) {
        return name.matches(this.pattern);
    }

}
