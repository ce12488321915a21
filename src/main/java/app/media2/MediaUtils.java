/*
 * Copies content from URIs into app storage, writes bitmaps and video files into the shared
 * MediaStore image and video collections, and reads MediaStore rows into ImageUriInfo and
 * MediaItem2 records. It also caches the app's version, package name and the device's OpenGL ES
 * version in static fields, which are filled on first use and reused afterwards. I/O and query
 * failures are caught, printed and logged through FileLogger under TAG, so callers get null, a
 * partly filled record or a partial list instead of an exception. Streams and cursors are released
 * through the close helpers in finally blocks. isAndroidQ and isAndroidR choose between the newer
 * and older MediaStore columns and query styles.
 */
package app.media2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.view.menu.a_2;
import androidx.browser.trusted.e_2;

import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import storage.StorageUtils;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.beldetia.common.common.ImageUriInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MediaUtils {

    /**
     * Log tag passed with each FileLogger and TextBuilder.logError call in this class; it is
     * assigned once in the static block, before any method can log.
     */
    public static final String TAG;
    /**
     * Selection string that queryVideos uses in both of its query branches, paired with
     * SELECTION_ARGS.
     */
    public static final String selectionClause;
    /**
     * -1 marks "not loaded yet"; getVersionCode and getVersionName each fill this and
     * cachedVersionName together, so whichever runs first saves the other a package lookup.
     */
    public static int cachedVersionCode = -1;
    public static String cachedVersionName = null;
    /**
     * Filled by getGlEsVersionString; null or empty triggers a fresh lookup.
     */
    public static String glEsVersion = null;
    /**
     * A negative value means supportsOpenGLES3 has not yet read the device configuration.
     */
    public static int glEsVersionCode = -1;
    /**
     * Filled by getPackageName2; null or empty forces a recompute.
     */
    public static String cachedPackageName = null;
    /**
     * Projection handed to both queryVideos query calls.
     */
    public static final String[] PROJECTION;
    /**
     * Holds a single value bound to the placeholder in selectionClause.
     */
    public static final String[] SELECTION_ARGS;

    static {
        // Both final strings must be assigned here because the static block runs before any
        // method, and every log call depends on TAG.
        byte[] tag = {};
        XorCodec codec = CryptoTables.tableM;
        TAG = codec.decode(tag, new byte[]{});
        selectionClause = codec.decode(new byte[]{}, new byte[]{});

        PROJECTION = new String[]{};
        // TimeUnit turns 6 seconds into 6000 milliseconds, so the only argument is the string
        // "6000".
        SELECTION_ARGS = new String[]{String.valueOf(TimeUnit.MILLISECONDS.convert(6L, TimeUnit.SECONDS))};
    }

    /**
     * Accepts null and swallows close errors, so it can sit in a finally block without replacing
     * the method's real result or exception.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same null-tolerant, error-swallowing pattern as closeCursor, for input streams.
     */
    public static void closeInputStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same null-tolerant, error-swallowing pattern, for output streams; copyUriToFile calls it
     * twice, once for each layer of its stream stack.
     */
    public static void closeOutputStream(OutputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the URI through the application's ContentResolver and writes it as fileName inside a
     * storage folder, returning the new file's path. external true resolves the folder with
     * StorageUtils.getFile, false with getStorageDir. The result is null for a null uri, when the
     * resolver gives no stream, when no folder is found, or on any exception.
     */
    public static String copyUriToFile(Uri uri, String fileName, String folder, boolean external) {
        if (uri == null) {
            return null;
        }
        FileOutputStream fileStream = null;
        BufferedOutputStream outputStream = null;
        try {
            InputStream inputStream = AppManager.getAppContext().getContentResolver().openInputStream(uri);
            File storageDir = external ? StorageUtils.getFile(folder, true, false) : getStorageDir(folder);
            if (inputStream == null || storageDir == null) {
                return null;
            }
            // fileName is joined as given; FileOutputStream truncates an existing file of that
            // name, so a repeated call replaces the earlier copy.
            String filePath = storageDir.getPath() + File.separator + fileName;
            File targetFile = new File(filePath);
            fileStream = new FileOutputStream(targetFile);
            BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
            outputStream = new BufferedOutputStream(fileStream);
            byte[] buffer = new byte[4096];
            // Chunks of up to 4096 bytes are copied until read reports no more data (-1); with a
            // non-empty buffer a blocking read does not return 0.
            int bytesRead = bufferedInput.read(buffer);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bytesRead);
                // Flushing after each chunk keeps the buffered wrapper empty, which matters
                // because the finally block closes the underlying file stream before the wrapper.
                outputStream.flush();
                bytesRead = bufferedInput.read(buffer);
            }
            return targetFile.getPath();
        } catch (Exception ex) {
            ex.printStackTrace();
            byte[] message = {};
            byte[] key = {-39, -81};
            for (int i = 0, k = 0; i < 32; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            FileLogger.logEvent(TAG, new String(message, StandardCharsets.UTF_8) + ex);
            return null;
        } finally {
            closeOutputStream(fileStream);
            closeOutputStream(outputStream);
        }
    }

    /**
     * Prefers the directory from getStorageDir and falls back to StorageUtils.getFile with the
     * same flags when that returns null.
     */
    public static File getStorageFile(String path) {
        File dir = getStorageDir(path);
        return dir != null ? dir : StorageUtils.getFile(path, true, false);
    }

    /**
     * Delegates to StorageUtils.getDir with fixed flags true and false; getStorageFile and
     * copyUriToFile both depend on it.
     */
    public static File getStorageDir(String path) {
        return StorageUtils.getDir(path, true, false);
    }

    /**
     * Returns defaultColor for null or empty input, for one reserved string rebuilt from the byte
     * array below, and for anything Color.parseColor rejects. For example, "#FF0000" gives
     * 0xFFFF0000 (-65536), while "notacolor" makes parseColor throw and yields defaultColor.
     */
    public static int parseColor(String colorStr, int defaultColor) {
        if (!TextUtils.isEmpty(colorStr)) {
            byte[] text = {0, 92};
            byte[] key = {45, 109};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            if (!TextUtils.equals(new String(text, StandardCharsets.UTF_8), colorStr)) {
                try {
                    return Color.parseColor(colorStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return defaultColor;
    }

    /**
     * The first successful call stores versionCode and versionName. If the package lookup throws,
     * the method returns -1 and leaves the cache at -1, so the next call tries again.
     */
    public static int getVersionCode(Context context) {
        if (cachedVersionCode == -1) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                cachedVersionCode = pInfo.versionCode;
                cachedVersionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }
        return cachedVersionCode;
    }

    /**
     * Uses AppManager.application, not a caller's context. If getVersionCode already succeeded,
     * this returns the cached name without a lookup; a failed lookup returns null and retries next
     * time.
     */
    public static String getVersionName() {
        if (cachedVersionName == null) {
            try {
                PackageInfo pInfo = AppManager.application.getPackageManager().getPackageInfo(AppManager.application.getPackageName(), 0);
                cachedVersionCode = pInfo.versionCode;
                cachedVersionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return cachedVersionName;
    }

    /**
     * Builds a ComponentName from the application and its own class, so the package name comes
     * from the application context; it is looked up once and then reused.
     */
    public static String getPackageName2() {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        cachedPackageName = new ComponentName(AppManager.application, AppManager.application.getClass()).getPackageName();
        return cachedPackageName;
    }

    /**
     * Wraps the path in a file scheme URI without checking that the file exists; the log line is
     * built only when DebugFlags.enabled is set.
     */
    public static Uri getFileUri(String path) {
        if (DebugFlags.enabled) {
            String tag = TAG;
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] key = {-5, 89};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            e_2.b(builder, new String(message, StandardCharsets.UTF_8), path, tag);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Logs the arguments, then gives up on a null or recycled bitmap. Otherwise it fills in a
     * default name and type, inserts a new row in the external images collection and writes the
     * bitmap into it at quality 100.
     */
    public static void saveImage(Bitmap bitmap, String displayName, String mimeType, Bitmap.CompressFormat format) {
        XorCodec codec = CryptoTables.tableM;
        StringBuilder sb = new StringBuilder();
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(bitmap);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{-68, -69}, sb, displayName);
        FileLogger.logEvent(TAG, TextBuilder.appendXorTextAndBuild(codec, new byte[]{}, new byte[]{53, -56}, sb, mimeType));
        if (bitmap == null || bitmap.isRecycled()) {
            FileLogger.logEvent(TAG, codec.decode(new byte[]{}, new byte[]{}));
            return;
        }
        String fileName = displayName;
        if (TextUtils.isEmpty(fileName)) {
            // An empty displayName is replaced with text built around the current time in
            // milliseconds, so calls in different milliseconds get different names.
            fileName = TextBuilder.buildXorText(codec, new byte[]{}, new byte[]{}, new StringBuilder().append(System.currentTimeMillis()));
        }
        String type = mimeType;
        if (TextUtils.isEmpty(type)) {
            type = codec.decode(new byte[]{}, new byte[]{});
        }
        // The image is always stored as JPEG
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        ContentValues values = new ContentValues();
        values.put(codec.decode(new byte[]{}, new byte[]{}), fileName);
        values.put(codec.decode(new byte[]{}, new byte[]{}), type);
        // From API 29 the row gets only the DCIM folder; before that it gets a value built from
        // the external storage root, a separator, DCIM, another separator and fileName.
        if (isAndroidQ()) {
            values.put(codec.decode(new byte[]{}, new byte[]{}), Environment.DIRECTORY_DCIM);
        } else {
            String pathKey = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath());
            String separator = File.separator;
            values.put(pathKey, a_2.q(path.append(separator), Environment.DIRECTORY_DCIM, separator, fileName));
        }
        // If insert throws or returns null, insertedUri stays null and the write step below is
        // skipped; the catch only logs.
        ContentResolver resolver = AppManager.getAppContext().getContentResolver();
        Uri insertedUri = null;
        try {
            insertedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] key = {-34, -36};
            for (int i = 0, k = 0; i < 44; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            TextBuilder.logError(builder, new String(message, StandardCharsets.UTF_8), e, TAG);
        }
        if (insertedUri != null) {
            OutputStream outputStream = null;
            try {
                // openOutputStream may return null, in which case no bytes are written to the new
                // row.
                outputStream = resolver.openOutputStream(insertedUri);
                if (outputStream != null) {
                    bitmap.compress(compressFormat, 100, outputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                byte[] message = {};
                byte[] key = {-35, -125};
                for (int i = 0, k = 0; i < 37; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                FileLogger.logEvent(TAG, new String(message, StandardCharsets.UTF_8) + e);
            } finally {
                // Only the stream is closed here; a row inserted above stays in MediaStore even if
                // compressing or writing failed.
                closeOutputStream(outputStream);
            }
        }
    }

    /**
     * Logs the arguments, then copies the file at path into a new row in the external video
     * collection. size is stored in the row exactly as passed; it is not measured from the file.
     * An empty path ends the call after logging.
     */
    public static void saveVideo(String path, String displayName, String mimeType, long size) {
        XorCodec codec = CryptoTables.tableM;
        StringBuilder sb = new StringBuilder();
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, sb, path);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{-101, -51}, sb, displayName);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{-35, -35}, sb, mimeType);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(size);
        FileLogger.logEvent(TAG, sb.toString());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String fileName = displayName;
        if (TextUtils.isEmpty(fileName)) {
            // Same timestamp-based fallback name as saveImage.
            fileName = TextBuilder.buildXorText(codec, new byte[]{}, new byte[]{}, new StringBuilder().append(System.currentTimeMillis()));
        }
        String type = mimeType;
        if (TextUtils.isEmpty(type)) {
            type = codec.decode(new byte[]{}, new byte[]{});
        }
        ContentValues values = new ContentValues();
        values.put(codec.decode(new byte[]{}, new byte[]{}), fileName);
        values.put(codec.decode(new byte[]{}, new byte[]{}), type);
        values.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(size));
        // API 29 and later get the Movies folder; older levels get a value built from the storage
        // root, Movies and fileName, as in saveImage.
        if (isAndroidQ()) {
            values.put(codec.decode(new byte[]{}, new byte[]{}), Environment.DIRECTORY_MOVIES);
        } else {
            String pathKey = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder filePath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath());
            String separator = File.separator;
            values.put(pathKey, a_2.q(filePath.append(separator), Environment.DIRECTORY_MOVIES, separator, fileName));
        }
        ContentResolver resolver = AppManager.getAppContext().getContentResolver();
        Uri insertedUri = null;
        // A failed insert is logged and leaves insertedUri null, so no copy is attempted.
        try {
            insertedUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] key = {14, -64};
            for (int i = 0, k = 0; i < 39; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            TextBuilder.logError(builder, new String(message, StandardCharsets.UTF_8), e, TAG);
        }
        if (insertedUri != null) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // The output stream is opened before the source file. If the file cannot be
                // opened, the catch logs the error and the inserted row keeps no data.
                outputStream = resolver.openOutputStream(insertedUri);
                File sourceFile = new File(path);
                InputStream fileInputStream = new FileInputStream(sourceFile);
                InputStream bufferedInput = new BufferedInputStream(fileInputStream);
                inputStream = bufferedInput;
                if (outputStream != null) {
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1, and flushes once after the
                    // loop.
                    for (int bytesRead = bufferedInput.read(buffer); bytesRead != -1; bytesRead = bufferedInput.read(buffer)) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                byte[] message = {};
                byte[] key = {60, 74};
                for (int i = 0, k = 0; i < 32; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                FileLogger.logEvent(TAG, new String(message, StandardCharsets.UTF_8) + e);
            } finally {
                // Both streams are closed whether the copy finished or failed; each close helper
                // accepts null.
                closeInputStream(inputStream);
                closeOutputStream(outputStream);
            }
        }
    }

    /** Recording in the background needs a foreground service from Android 9 on. */
    public static boolean needsForegroundService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * API 29 is Android 10; this decides between the newer relative-path column and the older
     * absolute path.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /**
     * API 30 is Android 11; queryVideos uses it to choose Bundle query arguments instead of a
     * sort-order string with paging appended.
     */
    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Compares Calendar field 6 (DAY_OF_YEAR) and field 1 (YEAR) in the default time zone. Dec 31
     * 23:59 and Jan 1 00:01 differ in both fields, so the result is false; Mar 5 of two different
     * years share a day of year but fail the year check.
     */
    public static boolean isSameDay(long timeA, long timeB) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(timeA);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(timeB);
        return calendarA.get(6) == calendarB.get(6) && calendarA.get(1) == calendarB.get(1);
    }

    /**
     * Reads only the first row of the query on pickedUri. It returns null for a null uri, a null
     * or empty cursor, or any exception. Columns that are missing leave their fields at defaults,
     * and a missing id column gives -1.
     */
    public static ImageUriInfo queryImageInfo(Uri pickedUri, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (pickedUri == null) {
            return null;
        }
        ImageUriInfo result = new ImageUriInfo();
        try {
            cursor = AppManager.getAppContext().getContentResolver().query(pickedUri, null, selection, selectionArgs, sortOrder);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            } else {
                XorCodec codec = CryptoTables.tableM;
                int columnIndex = cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{-37, -15}));
                int id = columnIndex >= 0 ? cursor.getInt(columnIndex) : -1;
                // On API 29 and later the path comes from one column, on older levels from
                // another; in both cases it stays unset if the column is absent.
                if (isAndroidQ()) {
                    int pathIndex = cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}));
                    if (pathIndex >= 0) {
                        result.path = cursor.getString(pathIndex);
                    }
                } else {
                    int dataIndex = cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}));
                    if (dataIndex >= 0) {
                        result.path = cursor.getString(dataIndex);
                    }
                }
                result.id = id;
                // The content URI is always rebuilt on the external images collection from the id,
                // whatever authority pickedUri had; with id -1 the result ends in -1.
                result.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result.id);
                int nameIndex = cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}));
                if (nameIndex >= 0) {
                    result.name = cursor.getString(nameIndex);
                }
                int mimeTypeIndex = cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}));
                if (mimeTypeIndex >= 0) {
                    result.mimeType = cursor.getString(mimeTypeIndex);
                }
                int widthIndex = cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}));
                if (widthIndex >= 0) {
                    result.width = cursor.getString(widthIndex);
                }
                int heightIndex = cursor.getColumnIndex(codec.decode(new byte[]{}, new byte[]{}));
                if (heightIndex >= 0) {
                    result.height = cursor.getInt(heightIndex);
                }
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            byte[] message = {};
            byte[] key = {84, 127};
            for (int i = 0, k = 0; i < 30; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            FileLogger.logEvent(TAG, new String(message, StandardCharsets.UTF_8) + ex);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads every row of the external images collection with a null projection, so all columns are
     * returned. A column that is missing makes a get call fail, and the catch then ends the loop.
     * The list gathered so far is returned, and the same holds after an OutOfMemoryError.
     */
    public static ArrayList<ImageUriInfo> queryAllImages(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ArrayList<ImageUriInfo> result = new ArrayList<>();
        try {
            cursor = AppManager.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, sortOrder);
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                int id = cursor.getInt(index);
                ImageUriInfo item = new ImageUriInfo();
                // The newer path column is used only on API 29 and later and only when the cursor
                // actually has it; otherwise the older column is read.
                if (isAndroidQ() && cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{})) != -1) {
                    int relPathIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                    item.path = cursor.getString(relPathIndex);
                } else {
                    int dataIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                    item.path = cursor.getString(dataIndex);
                }
                item.id = id;
                item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id);
                int nameIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                item.name = cursor.getString(nameIndex);
                int mimeIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                item.mimeType = cursor.getString(mimeIndex);
                int widthIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                item.width = cursor.getString(widthIndex);
                int heightIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                item.height = cursor.getInt(heightIndex);
                int fileNameIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                item.fileName = cursor.getString(fileNameIndex);
                int timestampIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                item.timestamp = cursor.getString(timestampIndex);
                // Each row is appended as soon as it is filled, so an exception in a later row
                // does not drop earlier items.
                result.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.logEvent(TAG, CryptoTables.decodeText(new byte[]{}, new byte[]{}) + ex);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Reads the first row of uri with the given projection into a MediaItem2: id, duration, type
     * and width. It then looks for a matching row in the video thumbnails table for height,
     * coverUri and description. It returns null for a null uri, an empty cursor or an exception in
     * the main read.
     */
    public static MediaItem2 queryVideoInfo(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (uri == null) {
            return null;
        }
        MediaItem2 result = new MediaItem2();
        try {
            cursor = AppManager.getAppContext().getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            } else {
                int id = cursor.getInt(cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{})));
                // The path columns are only read here, their values are not kept
                if (isAndroidQ() && cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{})) != -1) {
                    if (cursor.getString(cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}))) == null) {
                        try {
                            cursor.getString(cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{})));
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    cursor.getString(cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{})));
                }
                result.index = id;
                // The int id is widened to long for withAppendedId and getThumbnail, which take
                // long ids.
                long videoId = id;
                result.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
                int durationIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                result.duration = cursor.getLong(durationIndex);
                int typeIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                result.type = cursor.getInt(typeIndex);
                int widthIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                result.width = cursor.getInt(widthIndex);
                // Kind 3 is MediaStore.Video.Thumbnails.MICRO_KIND, the smallest thumbnail size.
                MediaStore.Video.Thumbnails.getThumbnail(AppManager.getAppContext().getContentResolver(), videoId, 3, null);
                Cursor thumbCursor = null;
                try {
                    try {
                        // The selection is decoded text followed by the numeric id; because id is
                        // an int, nothing needs quoting.
                        thumbCursor = AppManager.getAppContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{}, CryptoTables.decodeText(new byte[]{}, new byte[]{}) + id, null, null);
                        if (thumbCursor != null && thumbCursor.moveToFirst()) {
                            // The column index is taken from the video cursor
                            int heightIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                            result.height = thumbCursor.getInt(heightIndex);
                            // coverUri is set only when a thumbnail row is found, so callers can
                            // find it null.
                            result.coverUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
                            int descIndex = thumbCursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                            result.description = thumbCursor.getString(descIndex);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        byte[] message = {-120, 126, -100, 121, -128, 93, -112, 111, -100, 100,
                                -84, 121, -112, 66, -105, 109, -106, 43, -115, 99,
                                -116, 102, -101, 72, -116, 121, -118, 100, -117, 43,
                                -68, 115, -102, 110, -119, 127, -112, 100, -105, 43,
                                -60, 43};
                        // A thumbnail failure is logged here but does not reach the outer catch,
                        // so the video fields read above are still returned.
                        FileLogger.logEvent(TAG, CryptoTables.decodeText(message, new byte[]{}) + ex);
                    }
                } finally {
                    closeCursor(thumbCursor);
                }
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.logEvent(TAG, CryptoTables.decodeText(new byte[]{}, new byte[]{}) + ex);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns one page of the external video collection. For example, offset 20 and limit 10 ask
     * for the 21st to 30th rows in sortOrder. Each row becomes a MediaItem2 with id, duration,
     * type, width and uri, plus a thumbnail bitmap, or else the fallback fields from the
     * thumbnails table. Any error ends the scan and returns the items gathered so far.
     */
    public static ArrayList<MediaItem2> queryVideos(String sortOrder, int offset, int limit) {
        Cursor cursor = null;
        ArrayList<MediaItem2> result = new ArrayList<>();
        try {
            try {
                // API 30 and later pass selection, arguments, sort, offset and limit as Bundle
                // query arguments; older levels add limit and offset to the sort-order string
                // instead.
                if (isAndroidR()) {
                    Bundle queryArgs = new Bundle();
                    queryArgs.putString(CryptoTables.decodeText(new byte[]{}, new byte[]{}), selectionClause);
                    queryArgs.putStringArray(CryptoTables.decodeText(new byte[]{}, new byte[]{}), SELECTION_ARGS);
                    queryArgs.putString(CryptoTables.decodeText(new byte[]{}, new byte[]{}), sortOrder);
                    queryArgs.putInt(CryptoTables.decodeText(new byte[]{}, new byte[]{}), offset);
                    queryArgs.putInt(CryptoTables.decodeText(new byte[]{}, new byte[]{}), limit);
                    cursor = AppManager.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, queryArgs, null);
                } else {
                    cursor = AppManager.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, selectionClause, SELECTION_ARGS, sortOrder + CryptoTables.decodeText(new byte[]{}, new byte[]{}) + limit + CryptoTables.decodeText(new byte[]{}, new byte[]{}) + offset);
                }
                // Column indexes are looked up once, since they do not change across rows of one
                // cursor.
                int idIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                int durationIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                int typeIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                int widthIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                while (cursor.moveToNext()) {
                    MediaItem2 item = new MediaItem2();
                    item.index = cursor.getInt(idIndex);
                    item.duration = cursor.getLong(durationIndex);
                    item.type = cursor.getInt(typeIndex);
                    item.width = cursor.getInt(widthIndex);
                    item.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.index);
                    // Kind 3 asks for the MICRO_KIND thumbnail; the thumbnails table is queried
                    // only when this returns null.
                    Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(AppManager.getAppContext().getContentResolver(), item.index, 3, null);
                    if (thumb != null) {
                        item.thumbnail = thumb;
                    } else {
                        Cursor thumbCursor = null;
                        try {
                            thumbCursor = AppManager.getAppContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{}, CryptoTables.decodeText(new byte[]{}, new byte[]{}) + item.index, null, null);
                            if (thumbCursor != null && thumbCursor.moveToFirst()) {
                                // The column index is taken from the video cursor
                                int thumbHeightIndex = cursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                                item.height = thumbCursor.getInt(thumbHeightIndex);
                                item.coverUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.height);
                                int thumbDescIndex = thumbCursor.getColumnIndex(CryptoTables.decodeText(new byte[]{}, new byte[]{}));
                                item.description = thumbCursor.getString(thumbDescIndex);
                            }
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                            // A failed thumbnail lookup is logged and the item is still added
                            // without a cover.
                            FileLogger.logEvent(TAG, CryptoTables.decodeText(new byte[]{}, new byte[]{}) + ex2);
                        } finally {
                            closeCursor(thumbCursor);
                        }
                    }
                    // Every row read is added, with or without thumbnail data.
                    result.add(item);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure, including a null cursor at the getColumnIndex calls, is logged and
                // leaves result with the rows read so far.
                FileLogger.logEvent(TAG, CryptoTables.decodeText(new byte[]{}, new byte[]{}) + ex);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Reads reqGlEsVersion from the ActivityManager device configuration once and caches it. The
     * high 16 bits hold the major version and the low 16 the minor, so 0x30002 (3.2, 196610)
     * passes and 0x20000 (2.0, 131072) does not.
     */
    public static boolean supportsOpenGLES3(Context context) {
        if (glEsVersionCode < 0) {
            byte[] service = {};
            byte[] key = {3, 35};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                service[i] ^= key[k];
            }
            ActivityManager am = (ActivityManager) context.getSystemService(new String(service, StandardCharsets.UTF_8));
            glEsVersionCode = am.getDeviceConfigurationInfo().reqGlEsVersion;
        }
        // 0x30000 is OpenGL ES 3.0
        return glEsVersionCode >= 196608;
    }

    /**
     * Fetches and caches the device's GL ES version as a "major.minor" string from
     * ConfigurationInfo.getGlEsVersion, for example "3.2". An empty cached value triggers a new
     * lookup.
     */
    public static String getGlEsVersionString(Context context) {
        if (TextUtils.isEmpty(glEsVersion)) {
            byte[] service = {};
            byte[] key = {-67, -125};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                service[i] ^= key[k];
            }
            ActivityManager am = (ActivityManager) context.getSystemService(new String(service, StandardCharsets.UTF_8));
            glEsVersion = am.getDeviceConfigurationInfo().getGlEsVersion();
        }
        return glEsVersion;
    }
}
