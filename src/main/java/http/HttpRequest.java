/*
 * Models one outgoing HTTP request and streams its body. prepare checks a type from 1 to 6 and a
 * URL string, turns the URL into a java.net.URL (appending the form's query string for type 1),
 * picks the action name from actionNames, and resets and refills the RequestInfo record with
 * scheme, host, port, path and query. addParams puts entries into the shared FormParams and, for
 * one action, rebuilds the URL with the full query after each entry. write then sends the body to
 * a caller's OutputStream: for the upload action, the form fields, one part per FileUpload and a
 * closing text; for the download action, the bytes of its single file. Both prepare and write
 * return 0 or a negative code naming the failed stage, and write refuses any request that
 * isInvalid flags.
 */
package http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.chat11.CommonHelpers;
import app.util.CryptoTables;
import app.text.TextBuilder;
import app.crash.ViewUtils;

import upload.FileUpload;
import upload.FormParams;
import upload.ParsedUrl;
import upload.RequestFlags;
public class HttpRequest {
    /**
     * Per-request record of endpoint parts, timings, byte counts and counters. prepare clears it
     * in place before each request, sets state to 1 and startedAt to the current time, and leaves
     * error untouched.
     */
    public static class RequestInfo {
        public int state;
        public String scheme;
        public String action;
        public String note;
        public String host;
        public int port;
        public String path;
        public String query;
        public long dnsMillis;
        public long connectMillis;
        public long sendMillis;
        public long waitMillis;
        public long receiveMillis;
        public long startedAt;
        public long firstByteAt;
        public long bytesIn;
        public long bytesOut;
        public long lastError;
        public long retries;
        public long timeoutMillis;
        public long redirects;
        public long cacheHits;
        public long cacheMisses;
        public long totalBytes;
        public long totalMillis;
        public long errorCode;
        /**
         * prepare replaces this with a fresh instance rather than clearing it, so a reference
         * taken during an earlier request keeps that request's counts.
         */
        public CacheFile.RegistrySingleton stats = new CacheFile.RegistrySingleton();
        public Throwable error;
        public String payload;

        /**
         * Builds one line from the registry stats and a subset of the fields, each preceded by a
         * decoded label, and hands it to CommonHelpers.writeDecodedLog with the flag false. The
         * timing fields from sendMillis to receiveMillis are not part of this line; toString
         * covers them.
         */
        public void report() {
            StringBuilder builder = new StringBuilder().append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.stats.registryName).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.stats.entryCount).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.stats.hitCount).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.stats.missCount).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.stats.evictCount).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.scheme).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.action).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.dnsMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.connectMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.payload).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.errorCode).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.bytesIn).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.lastError).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.timeoutMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.cacheHits).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.totalBytes).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.host).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.note).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.port).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.path).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.query);
            CommonHelpers.writeDecodedLog(CryptoTables.tableI, new byte[] { 37 }, new byte[0], builder, false);
        }

        /**
         * Lists the fields in declaration order, string fields wrapped in quote characters,
         * between decoded labels, ending with the stats object and a closing brace.
         */
        @Override public String toString() {
            return new StringBuilder().append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append((String) null).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.state).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.scheme).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.action).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.note).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.host).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.port).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.path).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.query).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.dnsMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append((String) null).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.connectMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.payload).append("'").append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.sendMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.waitMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.receiveMillis).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.startedAt).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.firstByteAt).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.bytesIn).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.bytesOut).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(this.lastError).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.retries).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.timeoutMillis).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.redirects).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.cacheHits).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.cacheMisses).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.totalBytes).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.totalMillis).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.errorCode).append(CryptoTables.decode(new byte[0], new byte[0])).append(this.stats).append("}").toString();
        }

        /**
         * Joins scheme, a decoded separator and host, then ":port"-style port text only for a real
         * non-default port, then path. The query is never included, so callers that need it read
         * the query field separately.
         */
        public String buildUrl() {
            StringBuilder builder = TextBuilder.newBuilderWith(this.scheme);
            // XOR-decode the separator text
            byte[] data = {};
            byte[] mask = {-33, -4};
            int length = data.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            // The mask index wraps to 0 at the mask's end, so byte i is XORed with mask[i %
            // maskLength]; with a 2-byte mask, bytes 0, 2 and 4 use mask[0] and bytes 1 and 3 use
            // mask[1]. The same wrapping pattern is used by every decode loop in this class.
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            String text = TextBuilder.newBuilderWith(builder.append(new String(data, StandardCharsets.UTF_8)).toString()).append(this.host).toString();
            // Port 80 and non-positive ports are skipped. prepare fills port from URL.getPort(),
            // which gives -1 when the URL names no port, so e.g. a URL without a port yields no
            // port text, while port 8080 is appended after the decoded separator.
            if (this.port > 0 && 80 != this.port) {
                StringBuilder portBuilder = TextBuilder.newBuilderWith(text);
                byte[] portData = {-84};
                byte[] portMask = {-106, -42};
                int portLength = portData.length;
                int portMaskLength = portMask.length;
                int portIndex = 0;
                int portMaskIndex = 0;
                while (portIndex < portLength) {
                    if (portMaskIndex >= portMaskLength) {
                        portMaskIndex = 0;
                    }
                    portData[portIndex] ^= portMask[portMaskIndex];
                    portIndex++;
                    portMaskIndex++;
                }
                text = TextBuilder.newBuilderWith(portBuilder.append(new String(portData, StandardCharsets.UTF_8)).toString()).append(this.port).toString();
            }
            // TextUtils.isEmpty treats both null and "" as empty, so a missing path adds nothing.
            if (!TextUtils.isEmpty(this.path)) {
                text = TextBuilder.newBuilderWith(text).append(this.path).toString();
            }
            return text;
        }
    }

    /**
     * One record for the whole life of the request; prepare resets it instead of replacing it, so
     * holders of this reference see each new request.
     */
    public final RequestInfo info;

    public long startTime;

    /**
     * Defaults to 15000 in the constructor; not read by the code in this class.
     */
    public int readTimeout;

    /**
     * Never null after construction, since the constructor substitutes a default RequestFlags;
     * isInvalid still checks it because the field is public and writable.
     */
    public RequestFlags config;

    /**
     * Passed to FormParams.writeTo only when there are files to send, and placed in each file
     * part's header; write refuses to prepare a part when it is empty.
     */
    public static final String boundary = CryptoTables.tableI.decode(new byte[0], new byte[0]);

    /**
     * Defaults to 10000 in the constructor; not read by the code in this class.
     */
    public int connectTimeout;

    /**
     * Set by prepare, and rebuilt by addParams for the action at actionNames[1]; isInvalid treats
     * a null value as not ready.
     */
    public URL url;

    /**
     * For the upload action, one part per entry in order; for the download action, exactly one
     * entry whose file is copied out.
     */
    public List<FileUpload> files;

    public Map<String, String> extraParams;

    /**
     * Starts as a decoded value from the constructor and is replaced by actionNames[type] in
     * prepare; all action tests compare against this with contentEquals.
     */
    public String action;

    /**
     * Holds the key/value pairs that addParams collects; write sends them as the body and prepare
     * and addParams turn them into the URL query.
     */
    public FormParams form;

    /**
     * Seeds the action from a decoded value, starts with an empty form and file list, sets the
     * default timeouts and a fresh info record, and falls back to a new RequestFlags when flags is
     * null so config is never null afterwards.
     */
    public HttpRequest(RequestFlags flags) {
        byte[] data = {};
        byte[] mask = {39, 36};
        int index = 0;
        int maskIndex = 0;
        while (index < 3) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        this.action = new String(data, StandardCharsets.UTF_8);
        this.form = new FormParams();
        this.files = new ArrayList<FileUpload>();
        this.connectTimeout = 10000;
        this.readTimeout = 15000;
        this.info = new RequestInfo();
        if (flags == null) {
            this.config = new RequestFlags();
        } else {
            this.config = flags;
        }
    }

    /**
     * Indexed by prepare's type (1 to 6) to choose the action; entries 1, 2 and 3 are the ones
     * addParams, isUploadAction and isDownloadAction compare against.
     */
    public static final String[] actionNames = new String[] {};

    // Returns 0 on success or a negative error code.
    public int write(OutputStream stream, FileUpload.UploadListener listener) {
        // Upload path codes: -1 null stream, -2 request not ready, -101 form write failed, -110
        // null or incomplete part, -111 part header not prepared, -112 file not opened, -113 part
        // transfer failed, -200 to -202 closing text failed. A request that is neither upload nor
        // download returns -1000.
        boolean matched = this.isUploadAction();
        if (matched) {
            if (stream == null) {
                return -1;
            }
            if (isInvalid()) {
                return -2;
            }
            if (this.isUploadAction()) {
                // With no files the form is written without a boundary, and the method returns 0
                // right after the form with no parts and no closing text.
                boolean hasFiles = this.files != null && !this.files.isEmpty() ? true : false;
                int formResult = hasFiles ? this.form.writeTo(stream, boundary) : this.form.writeTo(stream, null);
                if (formResult != 0) {
                    return -101;
                }
                if (hasFiles) {

                    // Each part goes through four stages in order: build its header and sizes,
                    // open its file, send header, content and two closing bytes, then close it. A
                    // failure at any stage returns at once, leaving later parts unsent.
                    for (int fileIndex = 0; fileIndex < this.files.size(); ++fileIndex) {
                        FileUpload item = this.files.get(fileIndex);
                        if (item == null || item.hasMissingFields()) {
                            return -110;
                        }
                        boolean prepared;
                        // Preparation needs a non-empty boundary and a path naming an existing
                        // regular file; the file's current length is recorded here and checked
                        // again before opening.
                        if (boundary != null && !boundary.isEmpty() && !item.hasMissingFields()) {
                            File source = new File(item.filePath);
                            if (!source.exists() || !source.isFile()) {
                                prepared = false;
                            } else {
                                item.fileLength = source.length();
                                StringBuilder header = new StringBuilder();
                                StringBuilder separator = new StringBuilder();
                                // The part header is assembled from the boundary, decoded fixed
                                // text and the part's fieldName, fileName and mimeType, then
                                // passed through appendXorCodec before encoding.
                                TextBuilder.appendXorText(CryptoTables.tableI, new byte[] { -8, 115 }, new byte[] { -43, 94 }, separator, boundary);
                                ViewUtils.appendAndCopy(separator, "", header);
                                header.append(CryptoTables.tableI.decode(new byte[0], new byte[0]));
                                StringBuilder disposition = new StringBuilder().append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(item.fieldName);
                                StringBuilder headerText = header.append(ViewUtils.appendDecodedAndFlush(CryptoTables.tableI, new byte[0], new byte[0], disposition, header).append(item.fileName).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).append(item.mimeType).append(CryptoTables.tableI.decode(new byte[0], new byte[0])).toString());
                                String text = TextBuilder.appendXorCodec(CryptoTables.tableI, new byte[0], new byte[0], headerText);
                                try {
                                    // The charset name is itself decoded; any exception here is
                                    // only printed, so the length check below is what decides
                                    // whether the part is usable.
                                    item.headerBytes = text.getBytes(CryptoTables.tableI.decode(new byte[0], new byte[0]));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                byte[] headerBytes = item.headerBytes;
                                if (headerBytes == null || headerBytes.length <= 0) {
                                    prepared = false;
                                } else {
                                    // totalBytes counts everything this part will send: header,
                                    // file content and 2 closing bytes. For a 120-byte header and
                                    // a 1000-byte file it is 1122.
                                    item.totalBytes = headerBytes.length;
                                    item.totalBytes += item.fileLength;
                                    item.totalBytes += 2L;
                                    prepared = true;
                                }
                            }
                        } else {
                            prepared = false;
                        }
                        if (!prepared) {
                            return -111;
                        }
                        boolean opened;
                        // Opening requires a prepared size and no input stream already attached,
                        // so a part still holding an open stream is reported as not opened (-112).
                        // sentBytes restarts at 0 for the new transfer.
                        if (!item.hasMissingFields() && item.totalBytes > 0L && item.input == null) {
                            item.sentBytes = 0L;
                            File source = new File(item.filePath);
                            // The file must still have the length recorded during preparation; a
                            // file that grew or shrank in between is not opened.
                            if (source.exists() && source.isFile() && item.fileLength == source.length()) {
                                try {
                                    item.input = new FileInputStream(source);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (item.input != null) {
                                    // A 64 KiB read buffer, the caller's listener and fresh timing
                                    // values are attached to the part before the began callback
                                    // fires.
                                    item.buffer = new byte[65536];
                                    item.listener = listener;
                                    item.startMillis = System.currentTimeMillis();
                                    item.lastProgressTime = 0L;
                                    item.elapsedMillis = 0L;
                                    FileUpload.UploadListener itemListener = item.listener;
                                    if (itemListener != null) {
                                        itemListener.onCMHttpUploadFileBegan(item);
                                    }
                                    opened = true;
                                } else {
                                    opened = false;
                                }
                            } else {
                                opened = false;
                            }
                        } else {
                            opened = false;
                        }
                        if (!opened) {
                            return -112;
                        }
                        // Each pass sends any unsent header bytes, copies file content for at most
                        // about 333 ms, then writes the 2 closing bytes once all content is out;
                        // passes repeat until the part reports complete. Every write is followed
                        // by reportProgress, so the listener sees progress between passes.
                        do {
                            int status;
                            // A part whose fields went missing mid-transfer is failed with -2; a
                            // missing stream or buffer gives -3 without calling fail. Either way
                            // the loop below closes the part and returns -113.
                            if (item.hasMissingFields()) {
                                item.fail(-2);
                                status = -2;
                            } else {
                                boolean ready;
                                if (item.input != null && item.buffer != null) {
                                    ready = true;
                                } else {
                                    ready = false;
                                }
                                if (!ready) {
                                    status = -3;
                                } else if (item.isComplete()) {
                                    status = 0;
                                } else {
                                    // sentBytes counts header bytes first, so remaining is
                                    // positive only until the header is fully written. With a
                                    // 120-byte header, the first pass writes all 120 bytes; later
                                    // passes see remaining at or below 0 and skip straight to file
                                    // content.
                                    long remaining = item.headerBytes.length - item.sentBytes;
                                    int result = 0;
                                    if (remaining > 0L) {
                                        try {
                                            stream.write(item.headerBytes, (int) item.sentBytes, (int) remaining);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            item.fail(-100);
                                            result = -100;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            item.fail(-101);
                                            result = -101;
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                            item.fail(-102);
                                            result = -102;
                                        }
                                        if (result == 0) {
                                            item.sentBytes += remaining;
                                            item.reportProgress();
                                        }
                                    }
                                    if (result == 0) {
                                        long deadline = System.currentTimeMillis() + 333L;
                                        // Content is read until sentBytes reaches totalBytes - 2,
                                        // i.e. header plus file, or the pass's deadline passes.
                                        // With totalBytes 1122, reading stops at 1120 and the
                                        // remaining 2 are the closing bytes.
                                        while (item.sentBytes < item.totalBytes - 2L && System.currentTimeMillis() < deadline) {
                                            int read;
                                            try {
                                                read = item.input.read(item.buffer);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                item.fail(-200);
                                                result = -200;
                                                break;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                item.fail(-201);
                                                result = -201;
                                                break;
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                                item.fail(-202);
                                                result = -202;
                                                break;
                                            }
                                            // End of file before the expected content is sent
                                            // means the file shrank after its length was checked,
                                            // and the part fails with -203.
                                            if (read < 0) {
                                                item.fail(-203);
                                                result = -203;
                                                break;
                                            }
                                            if (read != 0) {
                                                try {
                                                    stream.write(item.buffer, 0, read);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    item.fail(-204);
                                                    result = -204;
                                                    break;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    item.fail(-205);
                                                    result = -205;
                                                    break;
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                    item.fail(-206);
                                                    result = -206;
                                                    break;
                                                }
                                                item.sentBytes += (long) read;
                                                item.reportProgress();
                                            }
                                        }
                                        if (result == 0) {
                                            // The closing bytes are written only when sentBytes
                                            // sits within the last 2, so they are sent once, after
                                            // all content: 1120 of 1122 triggers the write and
                                            // brings sentBytes to 1122.
                                            if (item.sentBytes < item.totalBytes && item.sentBytes >= item.totalBytes - 2L) {
                                                try {
                                                    stream.write(new byte[] {}, 0, 2);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    item.fail(-30);
                                                    result = -30;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    item.fail(-31);
                                                    result = -31;
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                    item.fail(-32);
                                                    result = -32;
                                                }
                                                if (result == 0) {
                                                    item.sentBytes += 2L;
                                                    item.reportProgress();
                                                }
                                            }
                                            // The success callback gets the time since the began
                                            // callback, measured only when the part is complete
                                            // and every step of this pass succeeded.
                                            if (result == 0 && item.isComplete()) {
                                                item.elapsedMillis = System.currentTimeMillis() - item.startMillis;
                                                FileUpload.UploadListener itemListener = item.listener;
                                                if (itemListener != null) {
                                                    itemListener.onCMHttpUploadFileSuccessed(item, item.elapsedMillis);
                                                }
                                            }
                                        }
                                        status = result;
                                    } else {
                                        status = result;
                                    }
                                }
                            }
                            // The detailed code was already stored through item.fail where one
                            // applied; the caller only sees -113, and the part is closed before
                            // returning.
                            if (status != 0) {
                                item.close();
                                return -113;
                            }
                        } while (!item.isComplete());
                        item.close();
                    }
                    // After the last part a decoded closing text is encoded with a decoded charset
                    // name and written in one call; failures return -200, -201 or -202.
                    byte[] trailerData = {};
                    byte[] trailerMask = {111, 23};
                    int trailerIndex = 0;
                    int trailerMaskIndex = 0;
                    while (trailerIndex < 29) {
                        if (trailerMaskIndex >= 2) {
                            trailerMaskIndex = 0;
                        }
                        trailerData[trailerIndex] ^= trailerMask[trailerMaskIndex];
                        trailerIndex++;
                        trailerMaskIndex++;
                    }
                    String trailer = new String(trailerData, StandardCharsets.UTF_8);
                    try {
                        byte[] charsetData = {};
                        byte[] charsetMask = {3, -126};
                        int charsetIndex = 0;
                        int charsetMaskIndex = 0;
                        while (charsetIndex < 5) {
                            if (charsetMaskIndex >= 2) {
                                charsetMaskIndex = 0;
                            }
                            charsetData[charsetIndex] ^= charsetMask[charsetMaskIndex];
                            charsetIndex++;
                            charsetMaskIndex++;
                        }
                        stream.write(trailer.getBytes(new String(charsetData, StandardCharsets.UTF_8)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return -200;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -201;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return -202;
                    }
                }
            }
            return 0;
        }
        // Download path codes: -1 null stream, -2 request not ready, -3 not the download action,
        // -4 not exactly one file, -5 null entry, -6 file not opened, -100 fewer bytes copied than
        // fileLength.
        matched = this.isDownloadAction();
        if (!matched) {
            return -1000;
        }
        if (stream == null) {
            return -1;
        }
        if (isInvalid()) {
            return -2;
        }
        if (!this.isDownloadAction()) {
            return -3;
        }
        // Only a single file can be sent on this path; an empty list or several entries give -4.
        if (1 != this.files.size()) {
            return -4;
        }
        FileUpload item;
        item = this.files.get(0);
        if (item == null) {
            return -5;
        }
        FileInputStream input = null;
        try {
            input = new FileInputStream(item.filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (input == null) {
            return -6;
        }
        // Copies in 64 KiB chunks until total reaches the part's fileLength, the file ends or an
        // exception occurs; exceptions only end the loop, and the final comparison decides the
        // result. For fileLength 100000, reads of 65536 and 34464 bring total to 100000 and the
        // method returns 0.
        byte[] buffer = new byte[65536];
        int total = 0;
        do {
            try {
                int read = input.read(buffer);
                if (read < 0) {
                    break;
                }
                if (read != 0) {
                    stream.write(buffer, 0, read);
                    total += read;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        } while (total < item.fileLength);
        // The input stream is closed on every route that opened it, before the result is returned.
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return total < item.fileLength ? -100 : 0;
    }

    /**
     * Reports true when action is null or empty, url is null, or config is null. prepare proceeds
     * only when this is true, while write proceeds only when it is false, so prepare must run
     * before write.
     */
    public boolean isInvalid() {
        boolean empty;
        if (this.action != null && !this.action.isEmpty()) {
            empty = false;
        } else {
            empty = true;
        }
        if (empty) {
            return true;
        } else {
            if (this.url == null) {
                return true;
            } else {
                return false | this.config == null;
            }
        }
    }

    /**
     * Adds each entry to form.params, so a repeated key overwrites the earlier value. Returns
     * false at the first entry that fails, with earlier entries already stored; a null or empty
     * map returns true with no change, which is how prepare calls it.
     */
    public boolean addParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                boolean added;
                // Entries are refused while action is null or empty, and entries with a null or
                // empty key are refused.
                if (this.action != null && !this.action.isEmpty()) {
                    if (key != null && !key.isEmpty()) {
                        this.form.params.put(key, value);
                        added = true;
                    } else {
                        added = false;
                    }
                    if (added) {
                        // For the action at actionNames[1], the URL is rebuilt from its base after
                        // every entry with a decoded separator and the whole current form query,
                        // so the query always reflects all entries added so far.
                        if (this.url != null && (actionNames[1].contentEquals(this.action))) {
                            ParsedUrl parsed = new ParsedUrl(this.url.toString());
                            if (parsed.isHostMissing()) {
                                added = false;
                            } else {
                                String built;
                                try {
                                    built = parsed.buildUrl(true, false);
                                    byte[] data = {117};
                                    byte[] mask = {74, -79};
                                    int index = 0;
                                    int maskIndex = 0;
                                    while (index < 1) {
                                        if (maskIndex >= 2) {
                                            maskIndex = 0;
                                        }
                                        data[index] ^= mask[maskIndex];
                                        index++;
                                        maskIndex++;
                                    }
                                    built = new StringBuilder().append(built).append(new String(data, StandardCharsets.UTF_8)).toString();
                                    built = new StringBuilder().append(built).append(form.toQueryString()).toString();
                                    // If the rebuilt text is not a valid URL, the exception is
                                    // only printed and url keeps its previous value, so the check
                                    // below still counts the entry as added.
                                    this.url = new URL(built);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (this.url == null) {
                                    added = false;
                                } else {
                                    added = true;
                                }
                            }
                        } else {
                            added = true;
                        }
                    }
                } else {
                    added = false;
                }
                if (added) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    public URL getUrl() {
        return this.url;
    }

    /**
     * True only when action equals actionNames[2]; a null or empty action gives false.
     */
    public boolean isUploadAction() {
        boolean result;
        if (this.action != null && !this.action.isEmpty()) {
            result = actionNames[2].contentEquals(this.action);
        } else {
            result = false;
        }
        return false | result;
    }

    /**
     * True only when action equals actionNames[3]; a null or empty action gives false.
     */
    public boolean isDownloadAction() {
        boolean result;
        if (this.action != null && !this.action.isEmpty()) {
            result = actionNames[3].contentEquals(this.action);
        } else {
            result = false;
        }
        return false | result;
    }

    /**
     * Codes: -1 or -2 for a type outside 1 to 6, -3 for an empty URL, -4 when the request already
     * isInvalid-false, -10 when the URL has no host or cannot become a URL, -11 when addParams
     * fails. Only type 1 uses the parsed and rebuilt URL with the form query appended; other types
     * keep rawUrl as given.
     */
    public int prepare(int type, String rawUrl) {
        if (type <= 0) {
            return -1;
        } else if (type >= 7) {
            return -2;
        }
        if (TextUtils.isEmpty(rawUrl)) {
            return -3;
        }
        boolean invalid = this.isInvalid();
        if (!invalid) {
            return -4;
        }
        ParsedUrl parsed = new ParsedUrl(rawUrl);
        if (parsed.isHostMissing()) {
            return -10;
        }
        if (!this.addParams(null)) {
            return -11;
        }
        String query = this.form.toQueryString();
        String built;
        try {
            built = parsed.buildUrl(true, false);
            if (1 == type) {
                // When the form is empty, type 1 uses the rebuilt base URL alone, with no
                // separator added.
                if (query != null && !query.isEmpty()) {
                    byte[] data = {-2};
                    byte[] mask = {-63, -23};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 1) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    rawUrl = new StringBuilder().append(built).append(new String(data, StandardCharsets.UTF_8)).toString() + query;
                } else {
                    rawUrl = built;
                }
            }
            this.url = new URL(rawUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (this.url == null) {
            return -10;
        }
        // The action is set only after a usable URL exists, so a failed prepare leaves the
        // previous action in place; the info record is then cleared for the new request.
        this.action = actionNames[type];
        this.info.scheme = null;
        this.info.action = null;
        this.info.note = null;
        this.info.host = null;
        this.info.path = null;
        this.info.query = null;
        this.info.dnsMillis = 0L;
        this.info.connectMillis = 0L;
        this.info.payload = null;
        this.info.sendMillis = 0L;
        this.info.waitMillis = 0L;
        this.info.receiveMillis = 0L;
        this.info.startedAt = 0L;
        this.info.firstByteAt = 0L;
        this.info.bytesIn = 0L;
        this.info.bytesOut = 0L;
        this.info.lastError = 0L;
        this.info.retries = 0L;
        this.info.timeoutMillis = 0L;
        this.info.redirects = 0L;
        this.info.cacheHits = 0L;
        this.info.cacheMisses = 0L;
        this.info.totalBytes = 0L;
        this.info.totalMillis = 0L;
        this.info.errorCode = 0L;
        this.info.stats = new CacheFile.RegistrySingleton();
        this.info.state = 1;
        this.info.startedAt = System.currentTimeMillis();
        this.info.action = this.action;
        // The scheme counts as secure when the URI scheme equals a decoded name, compared ignoring
        // case; if toURI throws, the exception is only printed and the non-secure name is used.
        boolean secure = false;
        if (this.url != null) {
            try {
                URI uri = this.url.toURI();
                if (uri != null) {
                    byte[] data = {};
                    byte[] mask = {-72, 17};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 5) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    if (new String(data, StandardCharsets.UTF_8).equalsIgnoreCase(uri.getScheme())) {
                        secure = true;
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        String scheme;
        if (secure) {
            byte[] data = {};
            byte[] mask = {-112, 30};
            int index = 0;
            int maskIndex = 0;
            while (index < 5) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            scheme = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] mask = {-39, 91};
            int index = 0;
            int maskIndex = 0;
            while (index < 4) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            scheme = new String(data, StandardCharsets.UTF_8);
        }
        this.info.scheme = scheme;
        this.info.host = this.url.getHost();
        // getPort returns -1 when the URL names no port, which buildUrl then leaves out.
        this.info.port = this.url.getPort();
        this.info.path = this.url.getPath();
        // query is null when the form is null or empty, otherwise the same query string the URL
        // was built from.
        this.info.query = (this.form == null ? true : this.form.isEmpty()) ? null : this.form.toQueryString();
        return 0;
    }
}
