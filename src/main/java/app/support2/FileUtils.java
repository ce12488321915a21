/*
 * Static file helpers: adding a trailing separator to a path, recursive deletion built on
 * FileCopier directory listings, and locating a usable storage directory. They also keep a lazily
 * seeded Random and report errors through CrashHandler2. deleteFile and deleteDirectory call each
 * other. Each subdirectory is visited with a depth one lower than its parent, and a depth of 0
 * returns at once.
 */
package app.support2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Random;

import app.core3.AppManager;
import app.crash.CrashHandler2;
import app.session.ApiClient;
import storage.StorageUtils;
import app.text.TextBuilder;

public final class FileUtils {
    /**
     * Created on the first nextRandom call and seeded with the current time.
     */
    public static Random random = null;

    public interface Delegate {
    }

    static {
        long currentTimeMillis = System.currentTimeMillis();
        new Random(currentTimeMillis);
    }

    /**
     * Empty or null input gives just the separator. For example, "a/b" becomes "a/b/" and "a/b/"
     * is returned unchanged.
     */
    public static String withTrailingSeparator(String str) {
        if (TextUtils.isEmpty(str)) {
            return File.separator;
        }
        if (str.charAt(str.length() - 1) == File.separatorChar) {
            return str;
        }
        return TextBuilder.newBuilderWith(str).append(File.separatorChar).toString();
    }

    /**
     * Null is ignored. Anything that is not a regular file, including a missing path, goes to
     * deleteDirectory with a depth of 10.
     */
    public static void deleteFile(File file, boolean deleteDirs) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            deleteDirectory(file, 10, deleteDirs);
        }
    }

    /** Deletes the files below the directory, descending at most {@code depth} levels. */
    public static void deleteDirectory(File file, int depth, boolean deleteDirs) {
        // With depth 1, this directory's files are deleted, but each subdirectory gets depth 0 and
        // returns without being touched.
        int nextDepth = depth - 1;
        if (depth <= 0) {
            return;
        }
        FileCopier.ListingSource listDirectory = FileCopier.listDirectory(file.getPath());
        // A null listing skips straight to the optional removal of the directory itself.
        if (listDirectory != null) {
            FileCopier.FileNameList fileNames = null;
            FileCopier.FileNameList dirNames = null;
            try {
                // Each name list is detached by nulling its field in the listing after it is
                // taken. partition() fills the lists when that field is still null.
                FileCopier.DirectoryListing directoryListing = (FileCopier.DirectoryListing) listDirectory;
                fileNames = directoryListing.fileNames;
                if (fileNames != null) {
                    directoryListing.fileNames = null;
                } else {
                    directoryListing.partition();
                    fileNames = directoryListing.fileNames;
                    if (fileNames != null) {
                        directoryListing.fileNames = null;
                    }
                }
                if (fileNames != null) {
                    Iterator<String> fileIterator = fileNames.iterator();
                    while (fileIterator.hasNext()) {
                        // Each name is joined to the parent path with ApiClient.appendSeparator.
                        deleteFile(new File(ApiClient.appendSeparator(file.getPath()) + fileIterator.next()), deleteDirs);
                    }
                    fileNames.release();
                    // Nulling fileNames after release keeps the finally block from releasing it a
                    // second time.
                    fileNames = null;
                }
                FileCopier.DirectoryListing directoryListing2 = (FileCopier.DirectoryListing) listDirectory;
                FileCopier.FileNameList subDirs = directoryListing2.dirNames;
                if (subDirs != null) {
                    directoryListing2.dirNames = null;
                    dirNames = subDirs;
                } else {
                    directoryListing2.partition();
                    subDirs = directoryListing2.dirNames;
                    if (subDirs != null) {
                        directoryListing2.dirNames = null;
                        dirNames = subDirs;
                    }
                }
                if (dirNames != null) {
                    Iterator<String> dirIterator = dirNames.iterator();
                    while (dirIterator.hasNext()) {
                        deleteDirectory(new File(ApiClient.appendSeparator(file.getPath()) + dirIterator.next()), nextDepth, deleteDirs);
                    }
                }
            } finally {
                // Releases any list still held, including dirNames on the normal path, and then
                // the listing itself.
                if (fileNames != null) {
                    fileNames.release();
                }
                if (dirNames != null) {
                    dirNames.release();
                }
                ((FileCopier.DirectoryListing) listDirectory).release();
            }
        }
        // The directory is removed only after its contents were processed, and only when
        // deleteDirs is set.
        if (deleteDirs && file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns null when AppManager.application is unset. It prefers the directory from
     * StorageUtils.getExternalDir and creates it if needed. It falls back to the app's data
     * directory on any of the three caught exceptions, a null result, or a directory that still
     * does not exist after mkdir. Both paths end with the separator.
     */
    public static String getCacheDirectory() {
        Context context = AppManager.application;
        if (context == null) {
            return null;
        }
        File externalFilesDir = null;
        try {
            externalFilesDir = StorageUtils.getExternalDir("", true, false);
        } catch (ArrayIndexOutOfBoundsException unused) {
        } catch (NullPointerException unused2) {
        } catch (SecurityException unused3) {
        }
        String str = null;
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            str = withTrailingSeparator(externalFilesDir.getPath());
        }
        if (str != null) {
            File file = new File(str);
            file.mkdir();
            if (!file.exists()) {
                str = null;
            }
        }
        return str == null ? withTrailingSeparator(context.getApplicationInfo().dataDir) : str;
    }

    /**
     * bound must be positive, as Random.nextInt requires; results run from 0 to bound - 1.
     */
    public static int nextRandom(int bound) {
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }
        return random.nextInt(bound);
    }

    /**
     * Wraps the throwable in a RuntimeException and passes it to CrashHandler2 on the current
     * thread. During that call the handler's enabled flag equals rethrow; afterwards it is set to
     * true. When rethrow is true, the same wrapped exception is then thrown to the caller.
     */
    public static void reportException(Throwable th, boolean rethrow) {
        CrashHandler2 crashHandler = CrashHandler2.getInstance();
        crashHandler.enabled = rethrow;
        RuntimeException runtimeException = new RuntimeException(th);
        CrashHandler2.getInstance().uncaughtException(Thread.currentThread(), runtimeException);
        crashHandler.enabled = true;
        if (rethrow) {
            throw runtimeException;
        }
    }
}
