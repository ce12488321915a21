/*
 * Gathers the app's log files, zips them into a temporary subdirectory of the app data directory,
 * uploads the archive and cleans up after a successful upload. startUploadLog resolves the data
 * directory, asks getLogFiles for the matching names (filtered by matchesPrefix and sorted by
 * compareNamesReversed), writes each file as a flat zip entry and passes the archive to
 * LVFileUploader with a URL from LVJNIBridge. Several strings, including the temp directory name
 * and the filename prefix, are built at runtime by XOR-ing stored bytes with a repeating key and
 * decoding them as UTF-8. A single instance is created when the class loads.
 */
package com.lanvitor.rtc.internal.network;

import app.text.TextBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;

import app.audio2.StorageUtils;
import app.crypto.Strings;
import app.async.pool.ParamEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.CryptoTables;

public class LVUploadManager {
    private final static String TAG = LVUploadManager.class.getSimpleName();
    /**
     * Name of the subdirectory, under the data directory, that holds the archive. It is assigned
     * once, in the static initializer below.
     */
    private final static String DIR_LOG_TEMP;
    private volatile boolean isUploading = false;

    /**
     * Created eagerly when the class loads. With the constructor private, getInstance always
     * returns this same object.
     */
    private static LVUploadManager instance = new LVUploadManager();

    static {
        // strings are stored XOR-ed with a repeating key
        byte[] data = {};
        // The key index k wraps to 0 when it reaches the key length. With this two-byte key, bytes
        // 0, 2, 4 are XOR-ed with key[0] and bytes 1, 3, 5 with key[1].
        byte[] key = {-92, -111};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        DIR_LOG_TEMP = new String(data, charset);
    }

    private LVUploadManager(){

    }

    public static LVUploadManager getInstance() {
        return instance;
    }
    /**
     * Upload Logs to Server.
     *
     * @return the upload result, or
     * -1 - log dir not exists
     * -2 - no need upload cause of there is no logs in log dir
     * -3 - can not create log zip dir
     */
    public Pair<Integer, String> startUploadLog(Context appContext, Map<String, String> extraInfo) {
        Strings decoder = CryptoTables.decoder;
        Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}));
        // Code -1 is returned when the data directory cannot be resolved or does not exist on
        // disk.
        File dataDir = StorageUtils.getDataDir(appContext);
        if (dataDir == null || !dataDir.exists()) {
            Logging.e(TAG, decoder.decode(new byte[]{}, new byte[]{}));
            return new Pair<>(-1, null);
        }
        // getLogFiles returns null rather than an empty array when nothing matches, so both checks
        // below lead to code -2.
        File[] files = getLogFiles(dataDir.getPath(), LVUploadManager::matchesPrefix);
        if (files == null || files.length == 0) {
            Logging.e(TAG, decoder.decode(new byte[]{}, new byte[]{}));
            return new Pair<>(-2, null);
        }
        // Stays null if an exception is caught before the uploader returns. The caller then
        // receives null instead of a Pair.
        Pair<Integer, String> result = null;
        try {
            // The archive name includes ParamEncoder.encode() and the current time in
            // milliseconds, so calls made in different milliseconds produce distinct files.
            String outFileName = decoder.decode(new byte[]{}, new byte[]{}) + ParamEncoder.encode()
                    + decoder.decode(new byte[]{}, new byte[]{}) + Long.toString(System.currentTimeMillis())
                    + decoder.decode(new byte[]{}, new byte[]{});
            File dir = new File(addSlash(dataDir.getPath()) + DIR_LOG_TEMP);
            // Code -3 is returned only when the directory is missing and mkdirs also fails.
            if (dir.exists() || dir.mkdirs()) {
                File logFile = new File(addSlash(dir.getAbsolutePath()) + outFileName);
                if (!logFile.exists())
                    logFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(logFile);
                ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
                // One 4 KB buffer is reused for every entry. Each read copies len bytes, so a
                // short final read writes only its own bytes.
                byte[] buffer = new byte[1024 * 4];
                for (File file : files) {
                    String fileName = file.getName();
                    // Entries use the bare file name, so the archive is flat. They follow the
                    // reverse name order that getLogFiles produced.
                    ZipEntry ze = new ZipEntry(fileName);
                    FileInputStream fis = new FileInputStream(file);
                    zipOutputStream.putNextEntry(ze);
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zipOutputStream.write(buffer, 0, len);
                    }
                    fis.close();
                    zipOutputStream.closeEntry();
                }
                // finish writes the zip central directory, and close releases the file. Both
                // happen before the upload, so the uploader reads a complete archive.
                zipOutputStream.finish();
                zipOutputStream.close();

                byte[] zippedData = {};
                byte[] zippedKey = {61, 3};
                int zippedLength = zippedData.length;
                int zippedKeyLength = zippedKey.length;
                int i = 0;
                int k = 0;
                while (i < zippedLength) {
                    if (k >= zippedKeyLength) {
                        k = 0;
                    }
                    zippedData[i] ^= zippedKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Logging.d(TAG, new StringBuilder()
                        .append(new String(zippedData, charset))
                        .append(logFile.getAbsolutePath())
                        .toString());
                // The URL comes from the native bridge. The caller's extraInfo map is passed
                // through unchanged.
                result = LVFileUploader.upload(LVJNIBridge.getLogUploadUrl(), "", logFile,
                        extraInfo);

                byte[] resultData = {};
                byte[] resultKey = {-12, 120};
                int resultLength = resultData.length;
                int resultKeyLength = resultKey.length;
                int j = 0;
                int m = 0;
                while (j < resultLength) {
                    if (m >= resultKeyLength) {
                        m = 0;
                    }
                    resultData[j] ^= resultKey[m];
                    j++;
                    m++;
                }
                Charset resultCharset = StandardCharsets.UTF_8;
                Logging.d(TAG, new StringBuilder()
                        .append(new String(resultData, resultCharset))
                        .append(result).toString());
                // A first value of 0 counts as success. Every file in the temp directory is then
                // deleted, including archives from earlier failed runs, and then the directory
                // itself. On any other code the archive stays on disk.
                if (result.first == 0) {
                    File[] delFiles = dir.listFiles();
                    for (File fd : delFiles) {
                        fd.delete();
                    }
                    dir.delete();
                }
            } else {
                Logging.e(TAG, decoder.decode(new byte[]{}, new byte[]{}) + dir.getAbsolutePath());
                return new Pair<>(-3, null);
            }
        } catch (Exception e) {
            byte[] errorData = {};
            byte[] errorKey = {78, 84};
            int errorLength = errorData.length;
            int errorKeyLength = errorKey.length;
            int i = 0;
            int k = 0;
            while (i < errorLength) {
                if (k >= errorKeyLength) {
                    k = 0;
                }
                errorData[i] ^= errorKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logging.e(TAG, new String(errorData, charset), e);
        }

        return result;
    }

    /**
     * Has the FilenameFilter shape and ignores dir. It accepts names that start with the decoded
     * prefix, and the key is applied again on every call.
     */
    private static boolean matchesPrefix(File dir, String filename) {
        byte[] data = {};
        byte[] key = {-126, 49};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return filename.startsWith(new String(data, charset));
    }

    /**
     * Swapping the operands reverses natural string order, so "b" sorts before "a".
     */
    private static int compareNamesReversed(String o1, String o2) {
        return o2.compareTo(o1);
    }

    /**
     * Returns null when the path is missing, when listing fails or when no name passes the filter.
     * Each result is built as addSlash(path) plus the listed name.
     */
    public static File[] getLogFiles(String path, FilenameFilter fileNameFilter) {
        File fe = new File(path);
        if (fe.exists()) {
            String[] files = fe.list(fileNameFilter);
            if (files != null && files.length != 0) {
                Arrays.sort(files, LVUploadManager::compareNamesReversed);
                File[] res = new File[files.length];
                for (int i = 0; i < files.length; i++) {
                    res[i] = new File(addSlash(path) + files[i]);
                }
                return res;
            }
        }
        return null;
    }

    /**
     * A null or empty path yields File.separator alone. "a/b" becomes "a/b/" and "a/b/" is
     * returned unchanged, so paths can be concatenated with a file name.
     */
    public static String addSlash(String path) {
        if (TextUtils.isEmpty(path))
            return File.separator;
        if (path.charAt(path.length() - 1) != File.separatorChar) {
            return TextBuilder.newBuilder(path).append(File.separatorChar).toString();
        }
        return path;
    }
}
