package app.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core3.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files bundled in the application's assets.
 */
public class AssetHelper {

    /**
     * Opens an asset; a missing asset throws.
     */
    public static InputStream openInputStream(String path) throws IOException {
        return AppManager.getApplication().getAssets().open(path);
    }

    /**
     * Opens an asset, or returns null when it cannot be opened.
     */
    public static InputStream openStream(String path) {
        try {
            return openInputStream(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes an asset image, or returns null when it cannot be read.
     */
    public static Bitmap loadBitmap(String path) {
        InputStream in = openStream(path);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            close(in);
        }
    }

    /**
     * Reads an asset as UTF-8 text, or returns null when it cannot be read.
     */
    public static String readText(String path) {
        InputStream in = openStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static String readAsset(String path) {
        return readText(path);
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
