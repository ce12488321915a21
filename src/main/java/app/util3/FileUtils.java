/*
 * File helpers that copy, move and delete files and build PendingIntents. A move goes from
 * fileFromPath through copyFile, which checks and clears the destination, streams the source
 * through writeStream and then, if asked, deletes the source. Deletion removes plain files
 * directly and walks directories depth first. Intent creation picks a flag value by SDK level and
 * wraps the platform call between two tracking hooks.
 */
package app.util3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    static {
        // XOR with the repeating key, then decode as UTF-8 to get the property name
        byte[] data = {};
        byte[] key = {-103, -6};
        // k wraps to 0 so the two-byte key repeats: byte 0 uses key[0], byte 1 uses key[1], and
        // byte 2 uses key[0] again.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        System.getProperty(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Copies the stream into target in 8 KB chunks, overwriting target, and returns true only if
     * every read and write finishes without an IOException. The caller hands the stream over: it
     * is closed here on every path.
     */
    public static boolean writeStream(File target, InputStream stream) {
        OutputStream o = null;
        var returnc = false;
        try {
            o = new BufferedOutputStream(new FileOutputStream(target));
            var buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer, 0, buffer.length)) != -1) {
                o.write(buffer, 0, count);
            }
            // The flag is set before the streams close, so an IOException while closing is only
            // printed and the result stays true.
            returnc = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnc;
    }

    /**
     * Returns false without touching any file when either argument is null, when both are equal,
     * or when the source is not an existing regular file.
     */
    public static boolean copyFile(File src, File dest, boolean move) {
        if (src == null || dest == null) return false;
        if (src.equals(dest)) return false;
        if (!src.exists() || !src.isFile()) return false;
        // An existing destination is deleted before copying, so a later failure leaves no
        // destination file.
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        var newfile = dest.getParentFile();
        // The parent folder must already be a directory or be created here; a path with no parent,
        // such as a bare name, fails.
        if (newfile == null || !(newfile.exists() ? newfile.isDirectory() : newfile.mkdirs())) {
            return false;
        }

        try {
            var in = new FileInputStream(src);
            // writeStream closes the input stream whatever its outcome.
            if (writeStream(dest, in)) {
                if (move) {
                    // On a move the source is removed after the copy. If that delete fails the
                    // result is false, although dest already holds the copy. A source that has
                    // vanished in the meantime still counts as success.
                    if (src.exists() && (!src.isFile() || !src.delete())) {
                        return false;
                    }
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(File target) {
        if (target != null && target.isFile()) {
            return target.delete();
        }
        // Anything that is not a plain file, null included, goes to deleteRecursively.
        return deleteRecursively(target);
    }

    /**
     * Deletes a directory depth first. Null gives false, a missing path gives true, and an
     * existing non-directory gives false, so plain files must go through delete.
     */
    public static boolean deleteRecursively(File target){
        if (target == null) {
            return false;
        }
        if (!target.exists()) {
            // treat non-existent as success
            return true;
        }
        if(target.isDirectory()) {
            File[] children = target.listFiles();

            // A null child list is treated like an empty folder, and the folder itself is then
            // deleted.
            if (children != null && children.length != 0) {
                for (File file : children) {
                    if (file.isFile()) {
                        if (!file.delete()) {
                            // The walk stops at the first failure, and the entries already removed
                            // stay gone.
                            return false;
                        }
                    } else if (file.isDirectory()) {
                        if (!deleteRecursively(file)) {
                            return false;
                        }
                    }
                }
            }
        }
        else{
            return false;
        }
        return target.delete();
    }

    public static File fileFromPath(String path) {
        // null or whitespace-only paths give no file
        if (path != null) {
            // Example: "  " gives null, while " a" gives a File for " a" with its spaces kept.
            for (int i = 0; i < path.length(); i++) {
                if (!Character.isWhitespace(path.charAt(i))) {
                    return new File(path);
                }
            }
        }
        return null;
    }

    public static PendingIntent createActivityIntent(Context context, int i, Intent intent) {
        // One flag value is used from API level M onward and another below it; the same value goes
        // to both hooks and to the platform call.
        var Hg = 201326592;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Hg = 134217728;
        }
        // The hooks run before and after the real call; the second hook also receives the created
        // PendingIntent.
        PushAutoTrackHelper.hookIntentGetActivity(context, i, intent, Hg);
        var pd = PendingIntent.getActivity(context, i, intent, Hg);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pd, context, i, intent, Hg);
        return pd;
    }

    public static PendingIntent createBroadcastIntent(Context c, int Balloon, Intent h) {
        // Same flag choice and hook order as createActivityIntent, but for broadcasts.
        var Hg = 201326592;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Hg = 134217728;
        }
        PushAutoTrackHelper.hookIntentGetBroadcast(c, Balloon, h, Hg);
        var pd = PendingIntent.getBroadcast(c, Balloon, h, Hg);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pd, c, Balloon, h, Hg);
        return pd;
    }

    public static boolean moveFile(String src, String dest) {
        // A null or blank path becomes null here, and copyFile rejects that with false.
        return copyFile(fileFromPath(src), fileFromPath(dest), true);
    }
}
