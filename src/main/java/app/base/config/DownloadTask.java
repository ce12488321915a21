package app.base.config;

import android.text.TextUtils;

import codec.StringDecoder;

import app.download2.CacheManager;
import core.DownloadInfo;
import app.download2.DownloadRecord;
import app.download2.DownloadRegistry;
import core.ExtractCallback;
import core.Extractor;
import core.FinishEvent;
import core.ResourceConfig;
import core.StartEvent;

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

import storage.DownloadStorage;

import app.util.EventBus;
import app.util3.FileUtils;

/**
 * Download worker maintaining retry logic and writing.
 */
public final class DownloadTask extends BaseConfig {

    public int totalLength;
    public int resultCode;
    public DownloadInfo task;
    public volatile long downloadedBytes;
    public volatile int lastProgress;

    public final void prepareFile() {
        try {
            File file = new File(this.filePath);
            DownloadInfo current = this.task;
            current.retried = 0;
            // Forget the saved progress when the partial file is gone
            if (current.downloaded > 0L && !file.exists()) {
                this.task.downloaded = 0L;
            }
            if (file.exists() && file.isDirectory()) {
                file.delete();
            }
            this.downloadedBytes = this.task.downloaded;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean start(DownloadInfo info, BaseConfig.Callback2 callback) {
        this.task = info;
        this.callback = callback;
        String resourceName = info.url;
        String resourceUrl = info.savePath;
        if (TextUtils.isEmpty(resourceName) || TextUtils.isEmpty(resourceUrl)) {
            return false;
        }
        this.resultCode = 0;
        this.message = null;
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
            CacheManager.queue.tasks.size();
            Objects.requireNonNull(this.task);
            this.task.code = 1000;
            DownloadInfo current = this.task;
            current.status = 2;
            CacheManager.storage.save(this.task);
            notifyCallback(1, this.task, 1000, null);
            retryCount = this.task.config.maxRetries - this.task.retried + 1;
            for (int attempt = 0; attempt < retryCount; attempt++) {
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
                    this.resultCode = download(resourceName, resourceUrl);
                    this.task.code = this.resultCode;
                    if (1000 == this.resultCode) {
                        decoder.decode(new byte[]{}, new byte[]{});
                        Objects.requireNonNull(this.task.config);
                        break;
                    } else if (attempt >= retryCount - 1) {
                        break;
                    } else {
                        try {
                            Thread.sleep(((long) attempt + 1) * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.task.retried++;
                        CacheManager.storage.save(this.task);
                    }
                }
            }
            if (1000 == this.resultCode) {
                if (!this.task.config.skipVerify && !TextUtils.isEmpty(this.task.config.targetPath) && !FileUtils.verify(this.filePath, this.task.config.targetPath)) {
                    this.resultCode = 1018;
                    this.task.status = 5;
                    CacheManager.queue.remove(this.task);
                    CacheManager.storage.delete(this.task.url);
                    try {
                        FileUtils.delete(new File(this.task.config.targetPath));
                        FileUtils.delete(new File(this.filePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyCallback(3, this.task, this.resultCode, null);
                    return false;
                }
                this.task.status = 4;
                CacheManager.queue.remove(this.task);
                CacheManager.storage.delete(this.task.url);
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
        if (this.resultCode == 1002) {
            String tag = CacheManager.TAG;
            CacheManager.storage.save(this.task);
        } else {
            this.task.status = 5;
            String tag = CacheManager.TAG;
            CacheManager.storage.save(this.task);
        }
        byte[] bs = {};
        StringDecoder decoder = Decoders.DECODER;
        AppManager.postEvent(2010, 0, (new StringBuilder(decoder.decode(bs, new byte[]{}))).append(decoder.decode(new byte[]{}, new byte[]{})).append(resourceName).append(decoder.decode(new byte[]{}, new byte[]{})).append(resourceUrl).append(decoder.decode(new byte[]{}, new byte[]{})).append(AppManager.isCheckPassed()).append(decoder.decode(new byte[]{}, new byte[]{})).append(this.downloadedBytes).append(decoder.decode(new byte[]{}, new byte[]{})).append(this.resultCode).toString());
        CacheManager.queue.remove(this.task);
        notifyCallback(3, this.task, this.resultCode, this.message);
        return false;
    }

    public final int download(String fileNameStr, String fileSaveLocation) {
        boolean resume = canResume();
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        HttpURLConnection httpURLConnection = null;
        try {
            String requestUrl = UrlEncoder.encode(encodeSpaces(fileNameStr));
            Decoders.decode(new byte[]{}, new byte[]{});
            Decoders.decode(new byte[]{}, new byte[]{});
            httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
            httpURLConnection.setConnectTimeout(55000);
            httpURLConnection.setReadTimeout(55000);
            httpURLConnection.setRequestMethod(Decoders.decode(new byte[]{}, new byte[]{}));
            if (resume) {
                // Continue from the bytes already written
                httpURLConnection.setRequestProperty(Decoders.decode(new byte[]{}, new byte[]{}), (new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{}))).append(this.downloadedBytes).append(Decoders.decode(new byte[]{}, new byte[]{})).toString());
            }
            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode >= 400) {
                this.message = new StringBuilder(Decoders.decode(new byte[]{}, new byte[]{})).append(responseCode).append(Decoders.decode(new byte[]{}, new byte[]{})).toString();
                return responseCode + 2000;
            }
            int contentLength = httpURLConnection.getContentLength();

            this.totalLength = contentLength;
            if (contentLength > 0) {
                this.task.setTotalLength(contentLength);
                CacheManager.getInstance().getStorage().save(this.task);
            }
            inputStream = httpURLConnection.getInputStream();
            randomAccessFile = new RandomAccessFile(new File(fileSaveLocation), Decoders.decode(new byte[]{}, new byte[]{}));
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
                if (this.task.getStatus() == 3) {
                    return 1002;
                }
                this.downloadedBytes += (long) bytesRead;
                int progress = percent(this.totalLength, this.downloadedBytes);
                if (progress - this.lastProgress > 5 || this.totalLength == this.downloadedBytes) {
                    this.lastProgress = progress;
                    this.task.setDownloaded(this.downloadedBytes);
                    CacheManager.getInstance().getStorage().save(this.task);
                    notifyCallback(2, this.task, 0, null);
                }
            }
            return 1000;
        } catch (UnknownHostException e) {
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

    public final int percent(long total, long current) {
        if (total != 0) {
            return Math.min(100, Math.max((int) ((((float) current) / ((float) total)) * 100.0f), 0));
        }
        return 0;
    }

    public boolean canResume() {
        return this.downloadedBytes > 0 && AppManager.isCheckPassed();
    }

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

    public final void notifyCallback(int event, DownloadInfo info, int code, Object extra) {
        BaseConfig.Callback2 current = this.callback;
        if (current != null) {
            CacheManager manager = (CacheManager) current;
            if (event == 1) {
                manager.dispatch(4, info);
                String url = info.url;
                Map<String, DownloadRegistry.EntryInfo> entries = DownloadRegistry.entries;
                long currentTimeMillis = System.currentTimeMillis();
                EventBus.getInstance().post(new StartEvent(url, currentTimeMillis));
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
                String url = info.url;
                boolean success = code == 1000;
                long totalSize = info.totalSize;
                Map<String, DownloadRegistry.EntryInfo> entries = DownloadRegistry.entries;
                long currentTimeMillis = System.currentTimeMillis();
                EventBus.getInstance().post(new FinishEvent(url, currentTimeMillis, success, totalSize));
                if (code == 1000) {
                    if (info.needsExtract) {
                        String savePath = info.savePath;
                        String downloadUrl = info.url;
                        ResourceConfig config = info.config;
                        String name = config.name;
                        boolean overwrite = config.overwrite;
                        int flatten = config.flatten ? 1 : 0;
                        String targetPath = config.targetPath;
                        ExtractCallback extractCallback = new ExtractCallback(manager, overwrite, info, targetPath, name, downloadUrl, savePath, flatten != 0);
                        new Extractor.Task(savePath, targetPath, extractCallback, flatten).run();
                    } else {
                        ResourceConfig config = info.config;
                        manager.onDownloaded(config.name, info.url, config.targetPath);
                        DownloadStorage storage = CacheManager.storage;
                        String downloadUrl = info.url;
                        DownloadRecord.Builder builder = new DownloadRecord.Builder(downloadUrl);
                        ResourceConfig latest = info.config;
                        builder.name = latest.name;
                        builder.path = latest.targetPath;
                        builder.extra = latest.extra;
                        storage.insert(new DownloadRecord(builder));
                        manager.dispatch(4, info);
                    }
                } else {
                    manager.dispatch(4, info);
                }
            } else if (event == 2) {
                manager.dispatch(4, info);
            }
        }
    }

}
