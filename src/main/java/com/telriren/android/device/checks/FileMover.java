package com.telriren.android.device.checks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves a file to a new path: a rename where the file system allows it, else a copy and delete.
 */
public class FileMover {

    public static boolean moveFile(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (from.renameTo(to)) {
            return true;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            to.delete();
            return false;
        }
        return from.delete();
    }
}
