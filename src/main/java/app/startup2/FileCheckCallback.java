/*
 * Download event listener built with a directory, file name, url, tag and extra value. When the
 * entry reports it can resume, it logs a status line. If the file cacheDir/fileName then exists,
 * it hands all five values to a TaskRunnable on a background executor. Otherwise it only logs a
 * different message.
 */
package app.startup2;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.async.AsyncExecutors;
import app.connection.FileLogger;
import app.download2.DownloadEntry;
import app.download2.EventListener;

public final class FileCheckCallback implements EventListener {
    public final String cacheDir;
    public final String fileName;
    public final String url;
    public final String tag;
    public final String extra;

    public FileCheckCallback(String cacheDir, String fileName, String url, String tag, String extra) {
        this.cacheDir = cacheDir;
        this.fileName = fileName;
        this.url = url;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public final void onEvent(DownloadEntry entry) {
        String cacheDir = this.cacheDir;
        String fileName = this.fileName;
        String url = this.url;
        String tag = this.tag;
        String extra = this.extra;
        if (entry.canResume()) {
            FileLogger.logStatus(decrypt(new byte[]{97, -81, 105, -117, 76, -114, 66, -123},
                            new byte[]{45, -30}),
                    decrypt(new byte[]{-8, -128, -53, -127, -48, -128, -35, -117, -100, -99, -39, -126, -45, -101,
                                    -39, -49, -33, -128, -46, -119, -43, -120, -55, -99, -35, -101, -43, -128, -46, -49,
                                    -126, -47, -100, -84, -45, -127, -38, -122, -37, -102, -50, -114, -56, -122, -45,
                                    -127, -100, -123, -49, -128, -46, -49, -40, -128, -53, -127, -48, -128, -35, -117,
                                    -100, -100, -55, -116, -33, -118, -49, -100, -38, -102, -48, -125, -59},
                            new byte[]{-68, -17}));
            // new File(parent, child) treats a null cacheDir as having no parent and resolves
            // fileName alone; a null fileName throws NullPointerException.
            File file = new File(cacheDir, fileName);
            // A missing file ends the event right after the log line; nothing is started here in
            // that case.
            if (file.exists()) {
                // The TaskRunnable receives both the resolved File and the raw cacheDir string,
                // along with url, tag and extra unchanged.
                AsyncExecutors.execute2(new TaskRunnable(url, tag, file, cacheDir, extra));
            }
        } else {
            // Both log arguments are built by decrypt at each call, so every event makes fresh
            // strings.
            FileLogger.logStatus(decrypt(new byte[]{-23, 123, -31, 95, -60, 90, -54, 81},
                            new byte[]{-91, 54}),
                    decrypt(new byte[]{92, 24, 111, 25, 116, 24, 121, 19, 56, 5, 125, 26, 119, 3, 125, 87, 123,
                                    24, 118, 17, 113, 16, 109, 5, 121, 3, 113, 24, 118, 87, 38, 73, 56, 52, 119, 25,
                                    126, 30, 127, 2, 106, 22, 108, 30, 119, 25, 56, 29, 107, 24, 118, 87, 124, 24, 111,
                                    25, 116, 24, 121, 19, 56, 17, 121, 30, 116},
                            new byte[]{24, 119}));
        }
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String decrypt(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
