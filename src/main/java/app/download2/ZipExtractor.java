/*
 * Unpacks a downloaded zip on a background Runnable and then records the result. ExtractTask.run
 * maps each file entry to a path under destDir with toExtractPath and skips any entry whose
 * canonical path lands outside that directory. It streams the entry to a file made by createFile.
 * After the last entry it calls finishUnzip, which treats the callback as a FileDeleteTask: it
 * marks and reports the task, registers the saved path, stores a DownloadRecord and deletes the
 * zip when wifiOnly is set. If opening or copying fails, run calls deleteAndReport on the same
 * callback instead.
 */
package app.download2;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * 下载ZIP解压工具。
 */
public class ZipExtractor {


    /**
     * 解压完成后的处理：更新任务状态、登记路径并记录，必要时删除zip。
     *
     * @param path     zip文件路径
     * @param callback 解压回调（可选）
     */
    public static void finishUnzip(String path, ExtractTask.Callback2 callback) {
        // With a null callback this method does nothing: no status message, no record and no zip
        // deletion.
        if (callback != null) {

            // Every non-null Callback2 passed here must be a FileDeleteTask, or this cast throws
            // ClassCastException.
            FileDeleteTask t = (FileDeleteTask) callback;
            // errorCode is set before sendMessage so the owner receives the task already carrying
            // the value 1.
            t.task.errorCode = 1;
            t.owner.sendMessage(4, t.task);
            t.owner.registerLocalPath(t.savePath, t.fileName, t.url);

            // 添加下载记录
            DownloadRecord.Builder builder = new DownloadRecord.Builder(t.fileName);
            // The Builder is keyed by fileName, while the name field receives the url and link
            // receives the task's info path.
            builder.path = t.savePath;
            builder.name = t.url;
            builder.link = t.task.info.path;
            // The new record is handed to storage.replace rather than added, so storage decides
            // how an existing entry for the same key is handled.
            CacheManager.storage.replace(new DownloadRecord(builder));
            XorCodec codec = CryptoTables.downloadCodec;
            // The log line combines the task's file path, name, save path, wifiOnly and completed
            // values, each after a decoded label.
            CacheManager.log(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + t.filePath
                    + codec.decode(new byte[]{}, new byte[]{}) + t.fileName
                    + codec.decode(new byte[]{}, new byte[]{}) + t.savePath
                    + codec.decode(new byte[]{}, new byte[]{}) + t.wifiOnly
                    + codec.decode(new byte[]{}, new byte[]{}) + t.completed, false);
            // 删除zip
            if (t.wifiOnly) {
                // The zip is removed only when wifiOnly is true; otherwise it stays beside the
                // extracted files.
                try {
                    File f = new File(path);
                    // The boolean from delete is not checked, so a zip that cannot be removed
                    // stays in place without any report.
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 后台解压zip的任务，结束后调用完成/异常回调。
     */
    public static class ExtractTask implements Runnable {

        /**
         * 解压结果回调。
         */
        public interface Callback2 {

        }

        /**
         * zip文件路径。
         */
        public String zipPath;

        /**
         * 目标解压目录。
         */
        public String destDir;

        /**
         * 解压/删除回调。
         */
        public Callback2 callback;

        /** 解压模式，为0时执行解压。 */
        public int mode;

        /**
         * 构造函数。
         *
         * @param zipPath  zip文件路径
         * @param destDir  目标解压目录
         * @param callback 解压/删除回调
         * @param mode     解压模式
         */
        public ExtractTask(String zipPath, String destDir, Callback2 callback, int mode) {
            this.zipPath = zipPath;
            this.destDir = destDir;
            this.callback = callback;
            this.mode = mode;
        }

        /**
         * Both log calls run whatever the mode, because extraction exceptions are caught inside
         * the mode block.
         */
        @Override
        public void run() {
            XorCodec codec = CryptoTables.downloadCodec;
            log(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + zipPath
                    + codec.decode(new byte[]{}, new byte[]{}) + destDir
                    + codec.decode(new byte[]{}, new byte[]{}) + (String) null
                    + codec.decode(new byte[]{}, new byte[]{}) + (this.callback == null));
            // Any mode other than 0 skips extraction and the callback entirely; only the start and
            // end logs happen.
            if (mode == 0) {
                try {
                    ZipFile zipFile = new ZipFile(zipPath);
                    Enumeration<?> entries = zipFile.entries();
                    // One 1024-byte buffer is reused for all entries; each read copies at most
                    // 1024 bytes, so a 2500-byte entry takes three writes (1024, 1024, 452).
                    byte[] buffer = new byte[1024];
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        // Directory entries are skipped because createFile builds any missing
                        // parent folders when a file inside them is written.
                        if (entry.isDirectory()) {
                            continue;
                        }
                        String extractFilePath = toExtractPath(entry.getName(), destDir);
                        if (!TextUtils.isEmpty(null) && extractFilePath.indexOf(null) == -1) {
                            continue;
                        }
                        // Example: with destDir /data/a, the entry "../b/c" becomes
                        // /data/a/../b/c, which canonicalizes to /data/b/c and is skipped without
                        // error.
                        if (!isInsideDir(extractFilePath, destDir)) {
                            continue;
                        }
                        File target = createFile(extractFilePath);
                        // FileOutputStream truncates an existing file, so extracting again
                        // overwrites earlier content.
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(target));
                        InputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                        int readLen = 0;
                        while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                            os.write(buffer, 0, readLen);
                        }
                        os.flush();
                        os.close();
                        is.close();
                    }
                    // The zip is closed before finishUnzip so that it may delete the file with no
                    // handle still open.
                    zipFile.close();

                    // Reached only when every entry was processed without an exception.
                    finishUnzip(zipPath, callback);
                } catch (FileNotFoundException e) {
                    if (callback != null) {
                        ((FileDeleteTask) callback).deleteAndReport();
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    if (callback != null) {
                        ((FileDeleteTask) callback).deleteAndReport();
                    }
                    e.printStackTrace();
                }
            }
            XorCodec endCodec = CryptoTables.downloadCodec;
            log(endCodec.decode(new byte[]{}, new byte[]{}),
                    endCodec.decode(new byte[]{}, new byte[]{}) + zipPath
                    + endCodec.decode(new byte[]{}, new byte[]{}) + destDir
                    + endCodec.decode(new byte[]{}, new byte[]{}) + (String) null
                    + endCodec.decode(new byte[]{}, new byte[]{}) + (this.callback == null));
        }
    }


    /**
     * 创建文件，如父目录不存在则先创建目录。
     *
     * @param path 文件路径
     * @return File
     */

    public static File createFile(String path) {
        // Paths built by toExtractPath always contain a separator after destDir, so the parent is
        // at least destDir.
        File file = new File(path);

        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A failed createNewFile is only printed; the File is still returned, and the caller's
        // FileOutputStream then raises the error that run handles.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** 判断目标路径规范化后是否仍位于解压目录内。 */
    private static boolean isInsideDir(String path, String destDir) throws IOException {
        // The base is canonicalized and ends with a separator, so a sibling such as /data/ab does
        // not pass the prefix test for /data/a.
        String basePath = new File(destDir + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // getCanonicalPath resolves ".." and symbolic links; its IOException propagates to run's
        // catch and ends the extraction.
        return new File(path).getCanonicalPath().startsWith(basePath);
    }

    /** 将zip条目名转换为解压目录下的目标路径。 */
    public static String toExtractPath(String extractName, String destDir) {
        // A null name skips the rewrite, and the concatenation below then yields destDir followed
        // by the separator and "null".
        if (extractName != null) {
            byte[] target = {60};
            byte[] targetKeys = {96, 37};
            // The key index j wraps to 0 once it passes the key length, so the key repeats over
            // the bytes.
            for (int i = 0, j = 0; i < target.length; i++, j++) {
                if (j >= targetKeys.length)
                    j = 0;
                target[i] = (byte) (target[i] ^ targetKeys[j]);
            }
            // Only names containing the first decoded string are rewritten; replaceAll then treats
            // the second decoded string as a regular expression and replaces every match with
            // File.separator.
            if (extractName.indexOf(new String(target, StandardCharsets.UTF_8)) != -1) {
                byte[] pattern = {104, -27};
                byte[] patternKeys = {52, -71};
                for (int i = 0, j = 0; i < pattern.length; i++, j++) {
                    if (j >= patternKeys.length)
                        j = 0;
                    pattern[i] = (byte) (pattern[i] ^ patternKeys[j]);
                }
                extractName = extractName.replaceAll(new String(pattern, StandardCharsets.UTF_8), File.separator);
            }
        }
        // The result is plain concatenation and is not normalized; isInsideDir does the
        // normalization check.
        return destDir + File.separator + extractName;
    }

    /**
     * tag and msg are not used, and the empty catch swallows any exception, so a logging call
     * never interrupts run.
     */
    public static void log(String tag, String msg) {
        try {
            byte[] bytes = new byte[]{};
            byte[] keys = new byte[]{47, -22};
            for (int i = 0, j = 0; i < 14; i++, j++) {
                if (j >= 2)
                    j = 0;
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] s2 = {};
            byte[] ks2 = new byte[]{74, 34};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= 2)
                    j = 0;
                s2[i] = (byte) (s2[i] ^ ks2[j]);
            }
            new String(s2, StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
    }

}
