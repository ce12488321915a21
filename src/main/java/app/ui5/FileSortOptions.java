package app.ui5;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat6.FileNameComparator;

/**
 * Lists the files of a folder for the customer-service file picker: folders before files, each
 * group by name, as FileNameComparator orders them.
 */
public class FileSortOptions {

    public List<File> listSorted(File folder) {
        List<File> result = new ArrayList<>();
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            Arrays.sort(files, new FileNameComparator(this));
            result.addAll(Arrays.asList(files));
        }
        return result;
    }
}
