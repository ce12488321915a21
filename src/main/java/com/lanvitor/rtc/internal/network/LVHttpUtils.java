/*
 * Performs blocking HTTP requests over HttpURLConnection and reports each outcome as a Pair of
 * status code and text, with -1 and null standing for a thrown exception. doGetSync, doPostSync
 * and doPutSync run on the caller's thread. doPost hands a MainThreadTask to a shared thread pool
 * that is built on first use, while doPostWithRetry repeats doPostInternal on the caller's thread
 * until it sees status 200. downloadFile first creates an empty, timestamp-named file in a
 * directory obtained from StorageUtils and then streams the response into it. Log texts, request
 * methods and header values are produced at run time by xorDecode or the shared CryptoTables
 * codec.
 */
package com.lanvitor.rtc.internal.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvitor.rtc.internal.src.Logging;

import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.audio2.StorageUtils;
import app.util.CryptoTables;
import app.content.MainThreadTask;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LVHttpUtils {

    /**
     * Built once when the class loads; every log call in this class uses it as the tag.
     */
    private static final String TAG = xorDecode(new byte[]{}, new byte[] { 58, 39 });
    /**
     * Charset name passed to new String for response bodies in doGetSync and doPostSync; if the
     * runtime does not support it, the constructor throws and those methods return -1 with a null
     * body.
     */
    private static final String ENCODING = xorDecode(new byte[]{}, new byte[] { -125, 34 });
    /**
     * Created on first use by initExecutorService and shared by all doPost calls for the life of
     * the process; nothing in this class shuts it down.
     */
    private static ExecutorService mExecutorService;

    /** XORs {@code data} in place with the repeating {@code key} and reads the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // Key bytes cycle: with three data bytes and a two-byte key, data[0] uses key[0], data[1]
        // uses key[1] and data[2] uses key[0] again. The data array itself is overwritten, and an
        // empty key with non-empty data throws ArrayIndexOutOfBoundsException.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Closes quietly and swallows any exception. A null argument raises NullPointerException
     * inside the try, so callers may pass streams that were never opened.
     */
    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends one request to path with the given connect and read timeout. Returns (200, body) on
     * success, (code, null) for any other status and (-1, null) if anything throws, including a
     * malformed URL or a negative timeout. A timeout of 0 makes HttpURLConnection wait without
     * limit.
     */
    public static Pair<Integer, String> doGetSync(String path, int timeoutMills) {
        InputStream inputStream = null;
        Pair<Integer, String> retPair;
        HttpURLConnection connection = null;
        XorCodec codec = CryptoTables.codec;
        Logging.d(TAG, codec.decode(new byte[]{}, new byte[]{}) + path
                + codec.decode(new byte[]{}, new byte[]{}) + timeoutMills);
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setRequestMethod(codec.decode(new byte[]{}, new byte[]{}));
            connection.setConnectTimeout(timeoutMills);
            connection.setReadTimeout(timeoutMills);
            connection.setUseCaches(false);

            int code = connection.getResponseCode();
            // Only exactly 200 yields a body; 204 and other 2xx codes come back with null, just
            // like errors. The early return still runs the finally block, so the connection is
            // disconnected.
            if (code == 200) {
                inputStream = connection.getInputStream();
            } else {
                return new Pair(Integer.valueOf(code), null);
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int readLen = 0;
            // read returns -1 at end of stream, which ends the loop; a 0-byte read writes nothing
            // and loops again.
            while ((readLen = inputStream.read(cache)) >= 0) {
                outputStream.write(cache, 0, readLen);
            }
            outputStream.flush();
            cache = outputStream.toByteArray();
            String contentStr = new String(cache, ENCODING);

            // The whole body goes into the log, so large responses produce large log lines.
            Logging.d(TAG, xorDecode(new byte[]{}, new byte[] { -5, -93 })
                    + code + xorDecode(new byte[]{}, new byte[] { -94, -22 }) + contentStr);

            retPair = new Pair(Integer.valueOf(code), contentStr);
            return retPair;
        } catch (Exception e) {
            Logging.e(TAG, xorDecode(new byte[]{}, new byte[] { -35, -27 }) + e.getMessage());
            retPair = new Pair(Integer.valueOf(-1), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retPair;
    }

    /**
     * Returns at once and the task runs later on the shared pool. If the queue and all threads are
     * full, the DiscardPolicy drops the task and no error reaches the caller.
     */
    public static void doPost(String url, String content, int tryCount) {
        performOnThread(new MainThreadTask(tryCount, url, content));
    }

    /**
     * Runs on the calling thread and blocks for up to tryCount sequential requests.
     */
    public static void doPostWithRetry(int tryCount, String url, String content) {
        postWithRetries(tryCount, url, content);
    }

    /**
     * Attempts run back to back with no delay and stop at the first 200; a tryCount of 0 or less
     * sends nothing. For tryCount 3 with results 500 then 200, two requests are made and the loop
     * returns after the second. Failures are only logged, and the caller gets no result.
     */
    private static void postWithRetries(int tryCount, String url, String content) {
        for (int i = 0; i < tryCount; i++) {
            int code = doPostInternal(url, content);
            if (code == 200) {
                return;
            } else {
                XorCodec codec = CryptoTables.codec;
                Logging.d(TAG, codec.decode(new byte[]{}, new byte[]{})
                        + url + codec.decode(new byte[]{}, new byte[]{})
                        + code + codec.decode(new byte[]{}, new byte[]{})
                        + i);
            }
        }
    }

    private static void performOnThread(Runnable runnable) {
        initExecutorService();
        mExecutorService.execute(runnable);
    }

    /**
     * Returns the HTTP status code, or -1 when any step throws. The response stream is opened only
     * so it can be closed and is never read.
     */
    private static int doPostInternal(String url, String content) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        HttpURLConnection connection = null;
        int resultCode;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            XorCodec codec = CryptoTables.codec;
            // Request properties and the method must be set before getOutputStream, because that
            // call connects and later changes throw IllegalStateException.
            connection.setRequestProperty(codec.decode(new byte[]{}, new byte[] { -51, 27 }),
                    codec.decode(new byte[]{}, new byte[]{}));
            connection.setRequestMethod(codec.decode(new byte[]{}, new byte[]{}));
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            outputStream = connection.getOutputStream();
            PrintWriter printWriter = new PrintWriter(outputStream);
            printWriter.print(content);
            printWriter.flush();
            // Closing the PrintWriter also closes the connection's output stream, so the request
            // body is complete when getResponseCode reads the reply.
            printWriter.close();
            resultCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            Logging.d(TAG, xorDecode(new byte[]{}, new byte[] { 122, 18 }) + e.getMessage());
            return -1;
        } finally {
            // This finally block runs before the code below it, so the input stream is closed
            // after the connection has already been disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return resultCode;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers build one pool.
     * Core size is 2 and the maximum is 12 times the processor count: with 4 processors poolSize
     * becomes 8 and the maximum 48. Threads beyond the core two start only once the 128-slot queue
     * is full, idle extra threads exit after 60 seconds, and tasks arriving when both are
     * exhausted are silently discarded.
     */
    private static void initExecutorService() {
        if (null == mExecutorService) {
            synchronized (LVHttpUtils.class) {
                if (null == mExecutorService) {
                    int poolSize = Runtime.getRuntime().availableProcessors();
                    poolSize *= 2;
                    mExecutorService = new ThreadPoolExecutor(2, poolSize * 6, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(128), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
    }

    /**
     * Returns the local file path on success, or an empty string when no target file could be
     * created or an IOException occurs. The target file is created empty before the request, so a
     * failed download leaves that empty file in place. No status check is made: a status of 400 or
     * above makes getInputStream throw, which lands in the catch and returns an empty string.
     */
    public static String downloadFile(String sourceUrl, Context context) {
        File file = getFileName(context);
        File coverFile = downloadFileName(file);
        String coverFileName = null;
        if (coverFile != null) {
            coverFileName = coverFile.getPath();
        }

        if (coverFileName == null) {
            Logging.d(TAG, xorDecode(new byte[]{}, new byte[] { 27, -69 }));
            return "";
        }

        try {

            URL url = new URL(sourceUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(xorDecode(new byte[]{}, new byte[] { -59, 7 }));

            InputStream in = con.getInputStream();
            FileOutputStream fos = new FileOutputStream(coverFileName);
            byte[] buf = new byte[4096];
            int len = 0;
            // Stops when read returns -1 at end of stream; each chunk is written only as far as
            // that read filled the 4096-byte buffer.
            while ((len = in.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }

            in.close();
            fos.close();

        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }

        return coverFileName;
    }

    /**
     * Directory lookup is delegated to StorageUtils with its secondKey; the result may be null or
     * may not exist, and downloadFileName checks both.
     */
    private static File getFileName(Context context) {
        File fileCacheItem = StorageUtils.resolveDir(context, StorageUtils.secondKey);
        return fileCacheItem;
    }

    /**
     * Returns null unless the given directory exists. Otherwise it creates a file there whose name
     * joins two xorDecode results, ParamEncoder.getNamePart() and the current time in
     * milliseconds. Two calls within the same millisecond produce the same name, and forFiles then
     * returns the existing file.
     */
    private static File downloadFileName(File downloadFCI) {
        File coverFile = null;
        if (downloadFCI == null || !downloadFCI.exists() || !downloadFCI.isDirectory()) {
            return coverFile;
        }

        String serCoverPath = downloadFCI.getPath();
        String pName = xorDecode(new byte[]{}, new byte[] { -77, 52 })
                + ParamEncoder.getNamePart() + xorDecode(new byte[] { 11 }, new byte[] { 84, -108 })
                + Long.toString(System.currentTimeMillis()) + "";
        coverFile = forFiles(serCoverPath, pName);

        return coverFile;
    }

    public static void removeAllAudioFiles(Context context) {
        StorageUtils.trimOldFiles(context);
    }

    /**
     * Returns a File under parentPath that exists on disk, or null if either argument is empty,
     * the directory cannot be made or the file cannot be created. Missing parent directories are
     * created with mkdirs, and a file that already exists is returned as it is.
     */
    private static File forFiles(String parentPath, String childName) {
        File parentFile;
        File file = null;
        if (!TextUtils.isEmpty(parentPath) && !TextUtils.isEmpty(childName)) {
            parentFile = new File(parentPath);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            if (parentFile.exists()) {
                file = new File(parentPath, childName);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (!file.exists()) {
                    file = null;
                }
            }
        }

        if (null != file && file.exists() == false) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (null != file && file.exists() == true) {
            parentFile = file;
        } else {
            parentFile = null;
        }

        return parentFile;
    }

    /**
     * Same contract as doGetSync: (200, body), (code, null) for any other status, or (-1, null) on
     * any exception. The body is written through a PrintWriter, which encodes it with the platform
     * default charset. Both the URL and the full content are logged before sending.
     */
    public static Pair<Integer, String> doPostSync(String url, String content, int timeoutMills) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        HttpURLConnection connection = null;
        Pair<Integer, String> retResult;
        XorCodec codec = CryptoTables.codec;
        Logging.d(TAG, codec.decode(new byte[]{}, new byte[]{})
                + url + codec.decode(new byte[]{}, new byte[]{})
                + content);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Properties and the method are set before getOutputStream, which opens the
            // connection.
            connection.setRequestProperty(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            connection.setRequestMethod(codec.decode(new byte[]{}, new byte[]{}));
            connection.setConnectTimeout(timeoutMills);
            connection.setReadTimeout(timeoutMills);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            outputStream = connection.getOutputStream();
            PrintWriter printWriter = new PrintWriter(outputStream);
            printWriter.print(content);
            printWriter.flush();
            printWriter.close();

            int resultCode = connection.getResponseCode();
            // Only 200 counts as success; the early return still disconnects through the finally
            // block.
            if (resultCode != 200) {
                return new Pair(Integer.valueOf(resultCode), null);
            }

            inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream1 = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int readLen = 0;
            while ((readLen = inputStream.read(cache)) >= 0) {
                outputStream1.write(cache, 0, readLen);
            }
            outputStream1.flush();
            cache = outputStream1.toByteArray();
            String content2 = new String(cache, ENCODING);
            Logging.d(TAG, xorDecode(new byte[]{}, new byte[] { 42, -24 })
                    + resultCode + xorDecode(new byte[]{}, new byte[] { 0, 36 }) + content2);

            retResult = new Pair(Integer.valueOf(resultCode), content2);
            return retResult;
        } catch (Exception e) {
            Logging.e(TAG, xorDecode(new byte[]{}, new byte[] { -90, -122 }) + e.getMessage());
            retResult = new Pair(Integer.valueOf(-1), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return retResult;
    }

    /**
     * Uploads the raw bytes of file to path. Returns the status code with the status line's reason
     * phrase, not the response body, or (-1, null) on an IOException.
     */
    public static Pair<Integer, String> doPutSync(String path, File file, String newName, Map<String, String> headers, int timeoutMills) {
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dataOutputStream = null;
        FileInputStream fileInputStream = null;
        Pair<Integer, String> retResult;
        XorCodec codec = CryptoTables.codec;
        Logging.d(TAG, codec.decode(new byte[]{}, new byte[]{})
                + path + codec.decode(new byte[]{}, new byte[]{})
                + file + codec.decode(new byte[]{}, new byte[]{})
                + newName);
        try {
            httpURLConnection = (HttpURLConnection) new URL(path).openConnection();
            httpURLConnection.setRequestMethod(codec.decode(new byte[]{}, new byte[]{}));
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);

            // The fixed property is set first, so an entry in headers with the same name replaces
            // it, since setRequestProperty overwrites earlier values.
            httpURLConnection.setRequestProperty(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            // A null or empty map adds nothing; each key and value is logged before it is applied.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    XorCodec headerCodec = CryptoTables.codec;
                    Logging.d(TAG, headerCodec.decode(new byte[]{}, new byte[] { -32, 69 }) + entry.getKey()
                            + headerCodec.decode(new byte[]{}, new byte[]{}) + entry.getValue()
                            + headerCodec.decode(new byte[]{}, new byte[]{}));
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // All properties must be set by this point; after connect, setRequestProperty throws
            // IllegalStateException.
            httpURLConnection.connect();

            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            byte[] buffer = new byte[4096];
            fileInputStream = new FileInputStream(file);

            // Copies in 4096-byte chunks until read returns -1. The data stream is only flushed,
            // not closed, before getResponseCode.
            for (int readLen = fileInputStream.read(buffer, 0, 4096); readLen > 0; readLen = fileInputStream.read(buffer, 0, 4096)) {
                dataOutputStream.write(buffer, 0, readLen);
            }

            dataOutputStream.flush();
            fileInputStream.close();
            int responseCode = httpURLConnection.getResponseCode();
            String responseMessage = httpURLConnection.getResponseMessage();
            Logging.d(TAG, xorDecode(new byte[]{}, new byte[] { -105, -25 }) + responseCode
                    + xorDecode(new byte[]{}, new byte[] { -41, -46 }) + responseMessage);
            retResult = new Pair(Integer.valueOf(responseCode), responseMessage);
            return retResult;
        } catch (IOException e) {
            Logging.e(TAG, xorDecode(new byte[]{}, new byte[] { -95, -98 }), e);
            retResult = new Pair(Integer.valueOf(-1), null);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // close tolerates null, so streams never opened because an earlier step threw are
            // skipped silently.
            close(dataOutputStream);
            close(fileInputStream);

        }

        return retResult;
    }
}
