/*
 * Runs one download entry end to end: it retries the HTTP transfer, streams the response body into
 * a file at the entry's url path, keeps progress in storage, and reports each stage to a callback
 * that it casts to CacheManager. startDownload sets the task and callback, calls prepareFile to
 * line saved progress up with the file on disk, then calls download once per attempt until one
 * returns 1000 or the attempts run out. The fields downloadedBytes, lastProgress, resultCode and
 * message carry state between those calls, so startDownload must run before download or
 * notifyCallback. On success, notifyCallback either extracts the file as an archive or registers
 * it as a local file, depending on the entry's resumable flag.
 */
package app.base.config;

import android.text.TextUtils;

import codec.StringDecoder;

import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.DownloadRecord;
import app.download2.DownloadRegistry;
import app.download2.EventRecord;
import app.download2.FileDeleteTask;
import app.download2.FinishTask;
import app.download2.UpdateEndTimeTask;
import app.download2.ZipExtractor;
import app.database.SqlStore;

import strings.Decoders;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import app.core3.AppManager;

import net.UrlEncoder;

import app.util3.FileUtils;
import app.util3.HandlerThreads;

/**
 * Download worker maintaining retry logic and writing.
 */
public final class DownloadTask extends BaseConfig {

    /**
     * Content length of the latest response, or -1 when the server sends none.
     */
    public int totalLength;
    /**
     * Code of the latest attempt or outcome: 1000 on success, 1002 when the entry reaches status
     * 3, 1017 on an exception in startDownload, or a code from download.
     */
    public int resultCode;
    /**
     * Entry being downloaded; startDownload sets it before anything reads it.
     */
    public DownloadEntry task;
    /**
     * Bytes counted as written so far, including bytes from earlier attempts, so a retry can
     * resume where the last one stopped; volatile so other threads see the newest count.
     */
    public volatile long downloadedBytes;
    /**
     * Last progress percent saved to storage, used to limit how often progress is written.
     */
    public volatile int lastProgress;

    /**
     * Resets the retry counter and seeds downloadedBytes from the entry; any exception is printed
     * and ignored.
     */
    public final void prepareFile() {
        try {
            File file = new File(this.filePath);
            DownloadEntry current = this.task;
            // Zeroing this makes startDownload allow the full type + 1 attempts each time it runs.
            current.retryCount = 0;
            // Forget the saved progress when the partial file is gone
            if (current.downloadedBytes > 0L && !file.exists()) {
                this.task.downloadedBytes = 0L;
            }
            // A directory at the save path would block opening the file; File.delete only removes
            // an empty directory.
            if (file.exists() && file.isDirectory()) {
                file.delete();
            }
            // Copied into the field so canResume and download continue from the saved offset.
            this.downloadedBytes = this.task.downloadedBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only after a verified success; every other outcome, including a failed move,
     * returns false after marking and reporting the entry.
     */
    public boolean startDownload(DownloadEntry info, BaseConfig.Callback2 callback) {
        this.task = info;
        this.callback = callback;
        String resourceName = info.title;
        String resourceUrl = info.url;
        // Returns at once, before any storage update or callback, when the title or url is empty.
        if (TextUtils.isEmpty(resourceName) || TextUtils.isEmpty(resourceUrl)) {
            return false;
        }
        this.resultCode = 0;
        this.message = null;
        // The url is the local save path, and download requests the title as its address.
        this.filePath = resourceUrl;
        prepareFile();

        try {
            int retryCount;
            byte[] startKey = {91, -48};
            byte[] startBytes = {};
            for(int mutableIndex = 0; mutableIndex < startBytes.length; ++mutableIndex) {
                startBytes[mutableIndex] = (byte)(startBytes[mutableIndex] ^ startKey[mutableIndex % startKey.length]);
            }
            new String(startBytes, StandardCharsets.UTF_8);
            String tag = CacheManager.TAG;
            CacheManager.resourceTable.tasks.size();
            Objects.requireNonNull(this.task);
            // Marks the entry as started (status 2), saves it and sends event 1 before the first
            // attempt.
            this.task.errorCode = 1000;
            DownloadEntry current = this.task;
            current.status = 2;
            CacheManager.storage.update(this.task);
            notifyCallback(1, this.task, 1000, null);
            // prepareFile zeroed retryCount, so info.type 2 gives 3 attempts.
            retryCount = this.task.info.type - this.task.retryCount + 1;
            for (int attempt = 0; attempt < retryCount; attempt++) {
                // Status 3 stops the loop with code 1002 before the next attempt begins.
                if (this.task.status == 3) {
                    this.resultCode = 1002;
                    notifyCallback(3, this.task, 1002, null);
                    break;
                } else {
                    StringDecoder decoder = Decoders.DECODER;
                    decoder.decode(new byte[]{}, new byte[]{102, 59});
                    decoder.decode(new byte[]{}, new byte[]{});
                    Objects.requireNonNull(this.task);
                    decoder.decode(new byte[]{}, new byte[]{});
                    Objects.requireNonNull(this.task);
                    decoder.decode(new byte[]{}, new byte[]{});
                    Objects.requireNonNull(this.task);
                    // Each attempt's code is also stored on the entry as errorCode.
                    this.resultCode = download(resourceName, resourceUrl);
                    this.task.errorCode = this.resultCode;
                    if (1000 == this.resultCode) {
                        decoder.decode(new byte[]{}, new byte[]{});
                        Objects.requireNonNull(this.task.info);
                        break;
                    } else if (attempt >= retryCount - 1) {
                        break;
                    } else {
                        try {
                            // Linear back-off: 1 s after the first failure, 2 s after the second,
                            // and so on.
                            Thread.sleep(((long) attempt + 1) * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The incremented retry count is saved so storage shows how many attempts
                        // failed.
                        this.task.retryCount++;
                        CacheManager.storage.update(this.task);
                    }
                }
            }
            // Only a 1000 result reaches this branch; its return skips the failure tail below.
            if (1000 == this.resultCode) {
                // For non-resumable entries with a target in info.host, the file is moved there
                // first; if the move fails, the entry ends as 1018 with status 5, both files
                // deleted and the record removed.
                if (!this.task.resumable && !TextUtils.isEmpty(this.task.info.host) && !FileUtils.moveFile(this.filePath, this.task.info.host)) {
                    this.resultCode = 1018;
                    this.task.status = 5;
                    CacheManager.resourceTable.remove(this.task);
                    CacheManager.storage.deleteByKey(this.task.title);
                    try {
                        FileUtils.delete(new File(this.task.info.host));
                        FileUtils.delete(new File(this.filePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyCallback(3, this.task, this.resultCode, null);
                    return false;
                }
                // Status 4 marks success; the entry leaves the resource table and its stored row
                // before the event 3 callback runs the extraction or registration.
                this.task.status = 4;
                CacheManager.resourceTable.remove(this.task);
                CacheManager.storage.deleteByKey(this.task.title);
                byte[] bs = {38, 125};
                byte[] mutable = {};
                for(int mutableIndex = 0; mutableIndex < mutable.length; ++mutableIndex) {
                    mutable[mutableIndex] = (byte)(mutable[mutableIndex] ^ bs[mutableIndex % bs.length]);
                }

                this.message = new String(mutable, StandardCharsets.UTF_8);
                notifyCallback(3, this.task, this.resultCode, this.message);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown outside download lands here, and the shared failure tail below
            // then runs.
            this.resultCode = 1017;
            byte[] bs = {-65, -47};
            byte[] mutable = {-30};
            for(int mutableIndex = 0; mutableIndex < mutable.length; ++mutableIndex) {
                mutable[mutableIndex] = (byte)(mutable[mutableIndex] ^ bs[mutableIndex % bs.length]);
            }

            byte[] prefixKey = {-56, -83};
            byte[] prefix = {};
            for(int mutableIndex = 0; mutableIndex < prefix.length; ++mutableIndex) {
                prefix[mutableIndex] = (byte)(prefix[mutableIndex] ^ prefixKey[mutableIndex % prefixKey.length]);
            }

            this.message = (new StringBuilder(new String(prefix, StandardCharsets.UTF_8))).append(e.getMessage()).append(new String(mutable, StandardCharsets.UTF_8)).toString();
        }
        // A stop (1002) keeps the entry's existing status; every other failure is saved as status
        // 5.
        if (this.resultCode == 1002) {
            String tag = CacheManager.TAG;
            CacheManager.storage.update(this.task);
        } else {
            this.task.status = 5;
            String tag = CacheManager.TAG;
            CacheManager.storage.update(this.task);
        }
        byte[] bs = {};
        StringDecoder decoder = Decoders.DECODER;
        // Posts event 2010 with the name, path, check result, byte count and final code.
        AppManager.postEvent(2010, 0, (new StringBuilder(decoder.decode(bs, new byte[]{}))).append(decoder.decode(new byte[]{}, new byte[]{})).append(resourceName).append(decoder.decode(new byte[]{}, new byte[]{})).append(resourceUrl).append(decoder.decode(new byte[]{}, new byte[]{})).append(AppManager.isCheckPassed()).append(decoder.decode(new byte[]{}, new byte[]{})).append(this.downloadedBytes).append(decoder.decode(new byte[]{}, new byte[]{})).append(this.resultCode).toString());
        // Removed from the in-memory table before the final event 3 callback.
        CacheManager.resourceTable.remove(this.task);
        notifyCallback(3, this.task, this.resultCode, this.message);
        return false;
    }

    /**
     * Performs one attempt and returns a code without throwing: 1000 when the stream ends, 1002
     * when the entry reaches status 3, HTTP status + 2000 for HTTP errors, or 1010, 1011, 1018,
     * 1019 or 1020 for exceptions.
     */
    public final int download(String fileNameStr, String fileSaveLocation) {
        // Decided once per attempt from the byte count carried over from earlier attempts or from
        // storage.
        boolean resume = canResume();
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // Spaces are replaced before the whole address is encoded.
            String requestUrl = UrlEncoder.encode(encodeSpaces(fileNameStr));
            Decoders.decode(new byte[]{}, new byte[]{});
            Decoders.decode(new byte[]{}, new byte[]{});
            httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
            // Both timeouts are 55 s; a read stall past that ends as SocketTimeoutException and
            // code 1019.
            httpURLConnection.setConnectTimeout(55000);
            httpURLConnection.setReadTimeout(55000);
            httpURLConnection.setRequestMethod(Decoders.decode(new byte[]{}, new byte[]{}));
            if (resume) {
                // Continue from the bytes already written
                httpURLConnection.setRequestProperty(Decoders.decode(new byte[]{}, new byte[]{}), (new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{}))).append(this.downloadedBytes).append(Decoders.decode(new byte[]{}, new byte[]{})).toString());
            }
            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();
            // Any status of 400 or more ends the attempt, for example 404 gives 2404; lower
            // statuses go on to read the body.
            if (responseCode >= 400) {
                this.message = new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{})).append(responseCode).append(Decoders.decode(new byte[]{}, new byte[]{})).toString();
                return responseCode + 2000;
            }
            // A positive length is saved as the entry's total; -1 leaves the stored total
            // unchanged.
            int contentLength = httpURLConnection.getContentLength();

            this.totalLength = contentLength;
            if (contentLength > 0) {
                this.task.setTotalBytes(contentLength);
                CacheManager.getInstance().getStorage().update(this.task);
            }
            inputStream = httpURLConnection.getInputStream();
            randomAccessFile = new RandomAccessFile(new File(fileSaveLocation), Decoders.decode(new byte[]{}, new byte[]{}));
            // Resumed writes start at the carried-over offset so earlier bytes stay in place.
            if (resume) {
                randomAccessFile.seek(this.downloadedBytes);
            }
            byte[] data = new byte[8192];
            while (true) {
                int bytesRead = inputStream.read(data);
                if (bytesRead <= 0) {
                    break;
                }
                randomAccessFile.write(data, 0, bytesRead);
                // Checked after each chunk, so a stop takes effect within one 8 KB read; that
                // chunk is written but not counted.
                if (this.task.getStatus() == 3) {
                    return 1002;
                }
                this.downloadedBytes += (long) bytesRead;
                // With total 1000 and lastProgress 0, 61 bytes give 6 %, and 6 - 0 > 5 saves
                // progress. With total -1 the percent stays 0 and the length never matches, so no
                // progress is saved.
                int progress = percent(this.totalLength, this.downloadedBytes);
                if (progress - this.lastProgress > 5 || this.totalLength == this.downloadedBytes) {
                    this.lastProgress = progress;
                    this.task.setDownloadedBytes(this.downloadedBytes);
                    CacheManager.getInstance().getStorage().update(this.task);
                    notifyCallback(2, this.task, 0, null);
                }
            }
            // Reached only when read reports the end of the stream.
            return 1000;
        } catch (UnknownHostException e) {
            // The three specific catches must stay ahead of IOException because they are its
            // subclasses.
            this.message = new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(Decoders.decode(new byte[]{}, new byte[]{})).toString();
            return 1011;
        } catch (SocketTimeoutException e) {
            this.message = new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(Decoders.decode(new byte[]{}, new byte[]{})).toString();
            return 1019;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.message = new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(Decoders.decode(new byte[]{}, new byte[]{})).toString();
            return 1018;
        } catch (IOException e) {
            this.message = new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(Decoders.decode(new byte[]{}, new byte[]{})).toString();
            return 1020;
        } catch (Exception e) {
            this.message = new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(Decoders.decode(new byte[]{}, new byte[]{})).toString();
            return 1010;
        } finally {
            // Each resource is closed in its own try so one failing close does not skip the
            // others.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Truncated percent clamped to 0..100, for example 500 of 2000 gives 25; a zero total gives 0,
     * and a negative total also yields 0.
     */
    public final int percent(long total, long current) {
        if (total != 0) {
            return Math.min(100, Math.max((int) ((((float) current) / ((float) total)) * 100.0f), 0));
        }
        return 0;
    }

    /**
     * Resuming needs both saved bytes and a passed check from AppManager; otherwise the
     * Range-style header and the seek are skipped.
     */
    public boolean canResume() {
        return this.downloadedBytes > 0 && AppManager.isCheckPassed();
    }

    /**
     * Null or space-free input is returned unchanged.
     */
    public final String encodeSpaces(String str) {
        if (str != null && str.contains(" ")) {
            byte[] bs = {-9, 10};
            byte[] mutable = {};
            for(int mutableIndex = 0; mutableIndex < mutable.length; ++mutableIndex) {
                mutable[mutableIndex] = (byte)(mutable[mutableIndex] ^ bs[mutableIndex % bs.length]);
            }
            str = str.replaceAll(" ", new String(mutable, StandardCharsets.UTF_8));
        }
        return str;
    }

    /**
     * Turns events 1 (start), 2 (progress) and 3 (finish) into CacheManager messages and
     * background tasks; other event numbers do nothing.
     */
    public final void notifyCallback(int event, DownloadEntry info, int code, Object extra) {
        BaseConfig.Callback2 current = this.callback;
        // Without a callback, no event has any effect.
        if (current != null) {
            // The callback must be a CacheManager; any other Callback2 would throw
            // ClassCastException here.
            CacheManager manager = (CacheManager) current;
            // Start: posts an UpdateEndTimeTask with the entry's title and the current time to the
            // primary handler thread.
            if (event == 1) {
                manager.sendMessage(4, info);
                String url = info.title;
                Map<String, DownloadRegistry.EntryInfo> entries = DownloadRegistry.entries;
                long currentTimeMillis = System.currentTimeMillis();
                HandlerThreads.postPrimary(new UpdateEndTimeTask(url, currentTimeMillis));
            } else if (event == 3) {
                byte[] tagKey = {-73, 46};
                byte[] tagBytes = {};
                for(int mutableIndex = 0; mutableIndex < 30; ++mutableIndex) {
                    tagBytes[mutableIndex] = (byte)(tagBytes[mutableIndex] ^ tagKey[mutableIndex % 2]);
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] prefixKey = {108, -66};
                byte[] prefixBytes = {};
                for(int mutableIndex = 0; mutableIndex < 9; ++mutableIndex) {
                    prefixBytes[mutableIndex] = (byte)(prefixBytes[mutableIndex] ^ prefixKey[mutableIndex % 2]);
                }
                CacheManager.log(tag, new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(code).append(info.toString()).toString(), true);
                String url = info.title;
                // A FinishTask with success, total size and time is posted for every finish,
                // whatever the code.
                boolean success = code == 1000;
                long totalSize = info.totalBytes;
                Map<String, DownloadRegistry.EntryInfo> entries = DownloadRegistry.entries;
                long currentTimeMillis = System.currentTimeMillis();
                HandlerThreads.postPrimary(new FinishTask(url, currentTimeMillis, success, totalSize));
                if (code == 1000) {
                    // Resumable entries are treated as archives: the file at info.url is extracted
                    // into info.host, and FileDeleteTask receives the result.
                    if (info.resumable) {
                        String savePath = info.url;
                        String downloadUrl = info.title;
                        EventRecord config = info.info;
                        String name = config.message;
                        boolean overwrite = config.source;
                        // config.cached is passed to ExtractTask as 1 or 0 and to FileDeleteTask
                        // as the matching boolean.
                        int flatten = config.cached ? 1 : 0;
                        String targetPath = config.host;
                        FileDeleteTask extractCallback = new FileDeleteTask(manager, overwrite, info, targetPath, name, downloadUrl, savePath, flatten != 0);
                        // run() is called directly, so extraction happens on the calling thread
                        // before notifyCallback returns.
                        new ZipExtractor.ExtractTask(savePath, targetPath, extractCallback, flatten).run();
                    } else {
                        EventRecord config = info.info;
                        // Non-resumable successes register the local path, then replace the stored
                        // record with one built from the entry's title and its info message, host
                        // and path.
                        manager.registerLocalPath(config.message, info.title, config.host);
                        SqlStore storage = CacheManager.storage;
                        String downloadUrl = info.title;
                        DownloadRecord.Builder builder = new DownloadRecord.Builder(downloadUrl);
                        EventRecord latest = info.info;
                        builder.name = latest.message;
                        builder.path = latest.host;
                        builder.link = latest.path;
                        storage.replace(new DownloadRecord(builder));
                        manager.sendMessage(4, info);
                    }
                } else {
                    // Failed finishes only send message 4.
                    manager.sendMessage(4, info);
                }
            } else if (event == 2) {
                // Progress events send message 4 with the updated entry.
                manager.sendMessage(4, info);
            }
        }
    }

}
