/*
 * Streams upload data from one of several sources (a byte array, an input stream, a file, a URL or
 * a content URI) as an OkHttp request body, limited to a window set by offset and maxLength.
 * contentLength works out and caches the full size, and openStream picks the first source that is
 * set. A one-shot stream is first copied into file, then the stream is dropped and offset is
 * reset, so later opens read the file. writeTo stores its ProgressSink in the sink field, which
 * getWrittenLength reads. readText hashes the same window.
 */
package app.download3;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.async.pool.ParamEncoder;
import app.util.ContentSupplierResolver;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import upload.callback.ContentSupplier;
import upload.callback.ProgressListener;

public class DownloadSource extends RequestBody implements DataSource2, ContentSupplier {
    public String mimeType;
    /**
     * Number of leading bytes skipped in the source. openStream resets it to 0 once a stream has
     * been copied into the file.
     */
    public long offset = 0;
    /**
     * Upper bound on the bytes sent. Zero or below means no cap, unless the total length is
     * unknown, in which case it is returned as-is.
     */
    public long maxLength = -1;
    /**
     * Used as the source itself, and also as the copy target when stream is set, so it must be
     * non-null in that case.
     */
    public File file;
    public URL url;
    public ContentResolver resolver;
    public Uri uri;
    public byte[] bytes;
    public InputStream stream;

    public ProgressSink sink;
    /**
     * Full source size, cached by the first contentLength call. Below zero means not yet known.
     */
    public long totalLength = -1;
    public ProgressListener listener;

    // 计算数据的MD5摘要
    @Override
    public String readText() throws IOException {
        InputStream inputStream =null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            if (bytes != null) {
                // The byte-array path hashes straight from the array. For example, a 100-byte
                // array with offset 10 and no cap hashes bytes 10 to 99.
                digest.update(bytes, (int) offset, (int) contentLength());
                return ParamEncoder.encode(digest.digest());
            }
            inputStream = openStream();
            byte[] buffer = new byte[8192];
            long contentLength = contentLength();
            // An unknown length (-1) skips the loop, so nothing is hashed for that stream.
            while (contentLength > 0) {
                // Reads at most one buffer per pass. For example, 20000 bytes are read as 8192,
                // 8192, then 3616.
                int bufferSize = contentLength > 8192 ? 8192 : (int) contentLength;
                int readCount = inputStream.read(buffer, 0, bufferSize);
                if (readCount == -1) {
                    break;
                } else {
                    digest.update(buffer, 0, readCount);
                    contentLength -= readCount;
                }
            }
            return ParamEncoder.encode(digest.digest());
        } catch (IOException e) {
            throw e;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("unSupport Md5 algorithm", (Throwable)e);
        } finally {
            if (inputStream != null) {
                Util.closeQuietly(inputStream);
            }
        }
    }

    @Override
    public long getWrittenLength() {
        ProgressSink progressSink = sink;
        // Reports 0 until writeTo has created a ProgressSink.
        return progressSink != null ? progressSink.bytesWritten : 0L;
    }

    @Override
    public void setListener(ProgressListener progressListener) {
        this.listener = progressListener;
    }

    // 计算内容长度，未知时返回-1
    @Override
    public long contentLength() throws IOException {
        if (totalLength < 0) {
            if (stream != null) {
                // available() counts only the bytes readable without blocking, so this may be less
                // than the stream's full size.
                totalLength = stream.available();
            } else if (file != null) {
                totalLength = file.length();
            } else if (bytes != null) {
                totalLength = (long) bytes.length;
            } else if (uri != null) {
                totalLength = (long) ContentSupplierResolver.size(uri, resolver);
            }
        }

        // Worked cases: with total 1000 and offset 200, a maxLength of 0 gives 800 and a maxLength
        // of 500 gives 500. With an unknown total, maxLength (or -1) is returned.
        if (totalLength <= 0) {
            return Math.max(maxLength, -1);
        } else if (maxLength <= 0) {
            return Math.max(totalLength - offset, -1);
        } else {
            return Math.min(totalLength - offset, maxLength);
        }
    }

    @Override
    public MediaType contentType() {
        if (mimeType == null) {
            return null;
        }
        return MediaType.parse(mimeType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream inputStream = null;
        BufferedSource source = null;
        try {
            inputStream = openStream();
            if (inputStream != null) {
                source = Okio.buffer(Okio.source(inputStream));
                long contentLength = contentLength();
                // Kept in a field so getWrittenLength can poll progress. Set the listener before
                // calling writeTo, because it is captured here.
                this.sink = new ProgressSink(sink, contentLength, listener);
                BufferedSink bufferedSink = Okio.buffer(this.sink);
                // A known length writes exactly that many bytes. Otherwise the source is copied
                // until it is used up.
                if (contentLength > 0) {
                    bufferedSink.write(source, contentLength);
                } else {
                    bufferedSink.writeAll(source);
                }

                bufferedSink.flush();
            }

        } finally {
            if (inputStream != null) {
                Util.closeQuietly(inputStream);
            }
            if (source != null) {
                Util.closeQuietly(source);
            }
            // Closes whatever ProgressSink the field holds, even if this call failed before it
            // created a new one.
            ProgressSink progressSink = this.sink;
            if (progressSink != null) {
                Util.closeQuietly(progressSink);
            }
        }
    }

    public InputStream openStream() throws IOException {
        InputStream inputStream = null;
        // Source precedence: bytes, then stream, then file, then url, then uri.
        if (bytes != null) {
            inputStream = new ByteArrayInputStream(bytes);
        } else {
            if (stream != null) {
                // 将输入流缓存到文件，之后从文件读取
                try{
                    FileOutputStream os = null;
                    try{
                        os = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];

                        // This length already excludes offset and is capped by maxLength, so only
                        // the window is cached.
                        long count = contentLength();
                        // 长度未知时复制到流结束
                        if (count < 0) {
                            count = Long.MAX_VALUE;
                        }

                        if (offset > 0) {
                            // The offset is skipped on the stream here, so only the window is
                            // written to the file.
                            stream.skip(offset);
                        }
                        for (long total = 0; total < count; ) {
                            int read = stream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            // Clamps the last write to the window. For example, with count 10000,
                            // 8192 bytes already written and 8192 read, only 1808 bytes are
                            // written.
                            os.write(buffer, 0, (int) Math.min(read, count - total));
                            total += read;
                        }
                        os.flush();
                    }finally {
                        if (os != null) {
                            Util.closeQuietly(os);
                        }
                    }
                }finally {
                    if (stream != null) {
                        Util.closeQuietly(stream);
                    }
                    // Clearing stream and offset makes later calls take the file branch and skip
                    // nothing more, since the cached file already starts at the window.
                    stream = null;
                    offset = 0;
                }
                inputStream = new FileInputStream(file);
            } else if (file != null) {
                inputStream = new FileInputStream(file);
            } else if (url != null) {
                inputStream = url.openStream();
            } else if (uri != null) {
                inputStream = resolver.openInputStream(uri);
            }
        }
        // Applies the offset to every source except the cached stream copy, whose offset is
        // already 0.
        if (inputStream != null && offset > 0) {
            inputStream.skip(offset);
        }
        return inputStream;
    }
}
