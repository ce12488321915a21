/*
 * Copies a file or a whole directory tree to a destination path. copyPath dispatches on the source
 * type. copyDirectory creates the target folder, lists the source through listDirectory, copies
 * the plain files with copyFileWithResolver, then recurses into subfolders. copyFileWithResolver
 * asks a ConflictResolver whenever a target already exists: an answer of 1 cancels, 2 deletes the
 * target and copies again, and anything else skips it. copyDirectory passes a cancel up from every
 * level so the whole walk stops, and copyFile does the byte copy and reports only success or
 * failure.
 */
package app.support2;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import app.session.ApiClient;

/**
 * Static helpers only; the nested listing types hold entry names as arrays, which release() drops.
 */
public class FileCopier {

    /**
     * Copies a file or a directory to the destination path, asking <em>conflictRes</em> about existing targets.
     */
    public static void copyPath(String path, String project, ConflictResolver conflictRes) {

        // Null arguments throw NullPointerException and empty strings throw
        // IllegalArgumentException, both before the file system is touched.
        if (path == null || project == null) {
            throw new NullPointerException();
        } else if (path.equals("") || project.equals("")) {
            throw new IllegalArgumentException();
        }

        File fPath = new File(path);
        // A missing source is not an error: nothing is copied and no resolver is asked.
        if (!fPath.exists()) {
            return;
        }

        if (fPath.isDirectory()) {
            // The cancel result from both copy methods is dropped here, so a caller of copyPath
            // sees no difference between a canceled copy and a finished one.
            copyDirectory(fPath, project, conflictRes);
        } else {
            copyFileWithResolver(fPath, project, conflictRes);
        }
    }

    /**
     * Copies <em>srcFile</em> to <em>destFile</em>.
     *
     * @return true if the whole file was copied.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        // Becomes true only after the loop reaches end of input and the flush succeeds; every
        // other outcome leaves it false.
        boolean result = false;

        FileInputStream fin = null;
        FileOutputStream fout = null;
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;

        try {
            // If the input opens but the output does not, fin stays set and fout stays null, and
            // the else branch below closes fin.
            fin = new FileInputStream(srcFile);
            fout = new FileOutputStream(destFile);
        } catch (FileNotFoundException fnfEx) {
            // keep exception
        } catch (Throwable ex) {
            // Any other throwable during opening closes the input if it was opened, then is
            // rethrown to the caller.
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
            throw ex;
        }

        if (fin != null && fout != null) {
            try {
                bin = new BufferedInputStream(fin);
                bout = new BufferedOutputStream(fout);

                byte[] buff = new byte[4096];
                int readCount = 0;

                try {
                    // Writes exactly the count each read returns; for a 10000-byte file read as
                    // 4096, 4096 and 1808 bytes, the same three counts are written before read
                    // gives -1.
                    while (-1 != (readCount = bin.read(buff))) {
                        bout.write(buff, 0, readCount);
                    }
                    bout.flush();
                    result = true;
                } catch (IOException ioEx) {
                    // keep exception
                }

            } finally {
                // The buffered wrappers close before the file streams they wrap; an IOException
                // here is printed rather than thrown, so it does not change result.
                try {
                    if (bout != null) {
                        bout.close();
                    }
                    if (bin != null) {
                        bin.close();
                    }
                    if (fout != null) {
                        fout.close();
                    }
                    if (fin != null) {
                        fin.close();
                    }
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }

        } else {

            // Reached when either stream failed to open; whichever one did open is closed, and
            // false is returned.
            try {
                if (fout != null) {
                    fout.close();
                }
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Copy file and apply <em>resolver</em> for solving conflicts.
     *
     * @param src
     *            source file.
     * @param destStr
     *            destination path.
     * @param resolver
     *            asked when the destination already exists, may be null.
     *
     * @return 1 if the resolver canceled the operation, otherwise 0.
     */
    public static int copyFileWithResolver(File src, String destStr, ConflictResolver resolver) {
        // the source path is read on entry and on exit without being used
        if (resolver != null) {
            src.getPath();
        }
        // Only a cancel answer sets this to 1; skips, overwrites and copy failures all return 0.
        int result = 0;
        try {
            File dest = new File(destStr);
            int resolution;
            if (dest.exists()) {
                // Without a resolver the answer is 0, which falls to the default branch, so an
                // existing target is left untouched.
                resolution = resolver != null ? resolver.resolve(dest) : 0;
                switch (resolution) {
                    case 1:
                        // cancel
                        result = 1;
                        break;

                    case 2:
                        // overwrite
                        try {
                            // A thrown delete error is ignored; the exists check below decides
                            // whether the copy goes ahead.
                            FileUtils.deleteFile(dest, true);
                        } catch (Exception ex) {
                            //keep exception
                        }

                        // Copies only if the delete really removed the target; a target that
                        // survives is kept, and 0 is still returned.
                        if (!dest.exists()) {
                            try {
                                FileCopier.copyFile(src, dest);
                            } catch (Throwable ex) {
                                // keep exception
                            }
                        }
                        break;

                    default:
                        // skip
                }

            } else {
                try {
                    // A failed or partial copy is not reported; the method still returns 0.
                    FileCopier.copyFile(src, dest);
                } catch (Throwable ex) {
                    // keep exception
                }
            }

        } finally {
            if (resolver != null) {
                src.getPath();
            }
        }

        return result;
    }

    /**
     * Copies a directory tree, asking <em>resolver</em> about existing targets.
     *
     * @return 1 if the resolver canceled the operation, otherwise 0.
     */
    public static int copyDirectory(File srcDir, String destDirStr, ConflictResolver resolver) {
        // the source path is read on entry and on exit without being used
        if (resolver != null) {
            srcDir.getPath();
        }
        int result = 0;

        try {

            File destDir = new File(destDirStr);
            // A conflict is raised only when the target exists as a non-directory; an existing
            // directory is merged into without asking the resolver.
            if (destDir.exists() && !destDir.isDirectory()) {
                // With no resolver the answer is 0, which takes the final else and returns without
                // copying anything.
                int resolution = resolver != null ? resolver.resolve(destDir) : 0;

                if (resolution == 1) {
                    // cancel
                    result = 1;
                    return result;

                } else if (resolution == 2) {
                    // overwrite
                    try {
                        FileUtils.deleteFile(destDir, false);
                    } catch (Exception ex) {
                        // keep exception
                    }

                    // If the blocking file is still there the tree is not copied, yet 0 is
                    // returned.
                    if (destDir.exists()) {
                        return result;
                    }

                } else {
                    return result;
                }
            }

            // mkdirs builds missing parents too; when it fails, the copy ends with 0.
            if ((!destDir.exists()) && (!destDir.mkdirs())) {
                return result;
            }

            // Null when the source cannot be listed, for example when it is not a readable
            // directory; in that case nothing is copied.
            ListingSource dirList = listDirectory(srcDir.getPath());
            if (dirList != null) {
                // Both prefixes are joined to each entry name by plain concatenation, so each
                // source child and its target share the same relative name.
                String srcPathNew = ApiClient.appendSeparator(srcDir.getPath());
                String destDirNew = ApiClient.appendSeparator(destDirStr);

                // Subfolders are queued so that every plain file at this level is copied before
                // any subfolder is entered.
                LinkedList<String> recursionDirs = new LinkedList<String>();
                String node = null;

                try {
                    for (Iterator<String> iter = dirList.iterator(); iter.hasNext();) {
                        node = iter.next();
                        File nodeFile = new File(srcPathNew + node);
                        if (nodeFile.isDirectory()) {
                            recursionDirs.offer(node);
                        } else {
                            int opResult = copyFileWithResolver(nodeFile, destDirNew + node, resolver);
                            // A cancel on any file stops the loop at once; the finally block still
                            // releases the listing.
                            if (opResult == 1) {
                                result = 1;
                                return result;
                            }
                        }
                    }

                } finally {
                    // Released before the recursion, so this level's name arrays are dropped while
                    // the subfolders are walked.
                    dirList.release();
                }

                while ((node = recursionDirs.poll()) != null) {
                    int opResult = copyDirectory(new File(srcPathNew + node), destDirNew + node, resolver);
                    // A cancel from a nested level also skips the remaining sibling folders.
                    if (opResult == 1) {
                        result = 1;
                        break;
                    }
                }
            }

        } finally {
            if (resolver != null) {
                srcDir.getPath();
            }
        }

        return result;
    }

    /**
     * Conflict resolver interface.
     *
     */
    public interface ConflictResolver {

        /**
         * @param existingFile the target that already exists.
         * @return 1 to cancel the whole operation, 2 to delete and overwrite the target, any other value to skip it.
         */
        public int resolve(File existingFile);

        /**
         * Conflict resolver adapter.
         *
         */
        public abstract class ConflictResolverBase implements ConflictResolver {

        }

    }

    /**
     * Directory file listing.
     *
     */
    public static class DirectoryListing extends FileNameList implements ListingSource {

        /**
         * Directory that the names are relative to; partition resolves each name against it to
         * test whether it is a directory.
         */
        public String basePath = null;

        /**
         * Both stay null until partition or a caller fills them; release sets them back to null.
         */
        public FileNameList fileNames = null;
        public FileNameList dirNames = null;

        /**
         * @param basePath       Directory path.
         * @param fnOfBasePath   Names of the entries in the directory.
         */
        public DirectoryListing(String basePath, String[] fnOfBasePath) {
            super(fnOfBasePath);

            this.basePath = basePath;

            if (TextUtils.isEmpty(this.basePath)) {
                // Checked after super has already stored the names; an empty path is rejected
                // because partition needs a base to resolve names against.
                throw new IllegalArgumentException();
            }

        }

        /**
         * @return true if <em>arr</em> contains <em>entry</em>.
         */
        public final boolean containsName(String[] arr, String entry) {
            // Linear scan using equals on each element; an empty array gives false.
            for (String s : arr) {
                if (s.equals(entry)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Splits the entry names into file names and directory names, filling in whichever list is missing.
         */
        public final void partition() {

            // Branches on which of the two lists is null; when both are already set, nothing
            // changes.
            if (this.dirNames == null) {
                if (this.fileNames == null) {

                    // (null-file)(null-dir)

                    String[] defaultNames = this.names;
                    if (defaultNames != null) {
                        ArrayList<String> arrFile = new ArrayList<String>();
                        ArrayList<String> arrDir = new ArrayList<String>();

                        for (String s : defaultNames) {
                            File f = new File(this.basePath, s);
                            // Every name is checked on the file system; anything that is not a
                            // directory, including a name that no longer exists, counts as a file.
                            if (f.isDirectory()) {
                                arrDir.add(s);
                            } else {
                                arrFile.add(s);
                            }
                        }

                        this.fileNames = new FileNameList(arrFile.toArray(new String[arrFile.size()]));
                        this.dirNames = new FileNameList(arrDir.toArray(new String[arrDir.size()]));
                    }

                } else {

                    // (file)(null-dir)

                    String[] defaultNames = this.names;
                    if (defaultNames == null) {
                        return;
                    }

                    String[] fNames = this.fileNames.names;
                    // Directories are taken as the names absent from fileNames, with no
                    // file-system check; for example, names {a, b, c} with fileNames {a} give
                    // dirNames {b, c}.
                    if (fNames != null && fNames.length != 0) {
                        ArrayList<String> arrDir = new ArrayList<String>();
                        for (String s : defaultNames) {
                            if (!containsName(this.fileNames.names, s)) {
                                arrDir.add(s);
                            }
                        }
                        this.dirNames = new FileNameList(arrDir.toArray(new String[arrDir.size()]));

                    } else {
                        // An empty fileNames means every name counts as a directory, so dirNames
                        // receives a copy of all the names.
                        this.dirNames = new FileNameList(Arrays.copyOf(defaultNames, defaultNames.length));
                    }
                }

            } else {
                if (this.fileNames == null) {

                    // (null-file)(dir)

                    String[] defaultNames = this.names;
                    if (defaultNames == null) {
                        return;
                    }

                    String[] dNames = this.dirNames.names;
                    // A null or empty dirNames array makes every name a file, which mirrors the
                    // case above.
                    if (dNames == null || dNames.length == 0) {
                        this.fileNames = new FileNameList(Arrays.copyOf(defaultNames, defaultNames.length));
                        return;
                    }

                    ArrayList<String> arrFile = new ArrayList<String>();
                    for (String s : defaultNames) {
                        // Files are the names missing from dirNames, again without touching the
                        // file system.
                        if (!containsName(this.dirNames.names, s)) {
                            arrFile.add(s);
                        }
                    }
                    this.fileNames = new FileNameList(arrFile.toArray(new String[arrFile.size()]));
                }
            }

        }

        @Override
        public void release() {
            // The child lists are released before names is cleared; after that, iterator fails its
            // requireNonNull check.
            if (this.dirNames != null) {
                this.dirNames.release();
                this.dirNames = null;
            }
            if (this.fileNames != null) {
                this.fileNames.release();
                this.fileNames = null;
            }
            this.names = null;
        }
    }

    /**
     * File listing.
     *
     */
    public static class FileNameList implements ReleasableStrings {

        /**
         * File names.
         */
        public String[] names;

        public FileNameList(String[] fileNames) {
            // Stores the array as given, without copying it, so later changes the caller makes to
            // the array show through.
            if (fileNames != null) {
                this.names = fileNames;
            } else {
                throw new NullPointerException();
            }
        }

        @Override
        public Iterator<String> iterator() {
            // Captures the current array, so a release after the iterator is created does not
            // affect the iteration.
            String[] arrNames = this.names;
            Objects.requireNonNull(arrNames);
            return new Iterator<String>() {

                int index = 0;

                @Override
                public boolean hasNext() {
                    return index < arrNames.length;
                }

                @Override
                public String next() {
                    // next does not check hasNext, so calling it past the end throws
                    // ArrayIndexOutOfBoundsException.
                    String s = arrNames[index];
                    index++;
                    return s;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }

            };
        }

        @Override
        public void release() {
            // Drops only this reference; iterators already created keep their captured array.
            this.names = null;
        }
    }

    /**
     * Releasable strings collection.
     *
     */
    public interface ReleasableStrings extends Iterable<String> {
        /**
         * The implementations shown here null their name arrays, after which iterator fails its
         * null check.
         */
        public void release();
    }

    public interface ListingSource extends ReleasableStrings {

    }

    /**
     * @param dirPath Path of directory.
     * @return the listing of the directory, or null if it cannot be listed.
     */
    public static ListingSource listDirectory(String dirPath) {
        ListingSource result = null;

        File path = new File(dirPath);
        // File.list returns null when the path is not a directory or cannot be read, which becomes
        // a null result rather than an empty listing.
        String[] fnOfBasePath = path.list();
        if (fnOfBasePath != null) {
            // Entries keep the order File.list gives, which is not guaranteed to be sorted.
            result = new DirectoryListing(dirPath, fnOfBasePath);
        }

        return result;
    }

}
