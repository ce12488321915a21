/*
 * Writes a file or a whole directory tree into a zip archive. zipFile opens the output stream and
 * hands the source's parent directory plus its name to addToZip, which recurses: directories are
 * listed through FileCopier and each child is added under the parent's entry name plus the
 * platform separator, while files are copied in 1 KB chunks as one entry. Entry names are
 * therefore relative to the source's parent, so zipping a folder b gives entries that start with
 * b.
 */
package app.files;

import app.support2.FileCopier;
import app.support2.FileCopier.DirectoryListing;
import app.support2.FileCopier.FileNameList;
import app.support2.FileCopier.ListingSource;
import app.text.TextBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    /**
     * baseDir is joined straight onto entryName to find the file on disk, so it must already end
     * with a separator, which is why zipFile appends one.
     */
    public static void addToZip(String baseDir, String entryName, ZipOutputStream zipOutputStream) throws Exception {
        File file = new File(TextBuilder.concatStrings(baseDir, entryName));
        // Anything that is not a regular file, a missing path included, goes down the directory
        // branch and is listed.
        if (!file.isFile()) {
            ListingSource listingSourceListDirectory = FileCopier.listDirectory(file.getPath());
            if (listingSourceListDirectory == null) {
                if (listingSourceListDirectory != null) {
                    ((DirectoryListing) listingSourceListDirectory).release();
                }
                return;
            }
            try {
                // The listing is read as a FileNameList for its names and released as a
                // DirectoryListing in finally, so it is released even if a child throws.
                int length = ((FileNameList) listingSourceListDirectory).names.length;
                // an empty directory still gets its own entry
                if (length <= 0) {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName + File.separator));
                }
                for (int i = 0; i < length; i++) {
                    String separator = File.separator;
                    StringBuilder sb = new StringBuilder();
                    sb.append(entryName);
                    sb.append(separator);
                    sb.append(((FileNameList) listingSourceListDirectory).names[i]);
                    // For entryName "b" and child "c.txt" this recurses with "b" + separator +
                    // "c.txt" against the same baseDir.
                    addToZip(baseDir, sb.toString(), zipOutputStream);
                }
                return;
            } finally {
                ((DirectoryListing) listingSourceListDirectory).release();
            }
        }
        ZipEntry zipEntry = new ZipEntry(entryName);
        FileInputStream fileInputStream = new FileInputStream(file);
        zipOutputStream.putNextEntry(zipEntry);
        byte[] buffer = new byte[1024];
        while (true) {
            // Reads up to 1024 bytes at a time and writes only the count actually read; -1 marks
            // the end, when the input is closed.
            int read = fileInputStream.read(buffer, 0, 1024);
            if (read != -1) {
                zipOutputStream.write(buffer, 0, read);
            } else {
                fileInputStream.close();
                return;
            }
        }
    }

    /**
     * Null paths return without creating anything; close must follow the walk because it finishes
     * the archive, and without it the zip is left incomplete.
     */
    public static void zipFile(String sourcePath, String zipPath) throws Exception {
        if (sourcePath == null || zipPath == null) {
            return;
        }
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
        File file = new File(sourcePath);
        String parentDir = file.getParent() + File.separator;
        String name = file.getName();
        addToZip(parentDir, name, zipOutputStream);
        zipOutputStream.flush();
        zipOutputStream.close();
    }
}
