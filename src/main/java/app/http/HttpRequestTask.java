/*
 * Carries out one HTTP exchange for HttpClient as a Runnable and hands the result back by callback
 * id. The constructor opens the connection, sets the method, the body mode and the request headers
 * unpacked from a flat byte buffer; run then sends the body, reads the status, headers and whole
 * response body, disconnects, and calls httpClient.dispatchCallback. Response headers go back
 * flattened as alternating name and value strings, matching how request headers arrive. Because
 * run disconnects at the end, each task serves a single exchange.
 */
package app.http;

import com.microsoft.cognitiveservices.speech.util.HttpClient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HttpRequestTask implements Runnable {
    public final HttpClient httpClient;
    public HttpURLConnection connection;
    public byte[] requestBody;
    public String callbackId;

    /**
     * body must be non-null since its length is read; url is turned into a URL by
     * httpClient.newUrl before the connection is opened.
     */
    public HttpRequestTask(HttpClient httpClient, String url, String method, byte[] body, String callbackId, int[] headerLengths, byte[] headerBytes) throws IOException {
        this.httpClient = httpClient;
        HttpURLConnection httpURLConnection = (HttpURLConnection) httpClient.newUrl(url).openConnection();
        this.connection = httpURLConnection;
        httpURLConnection.setRequestMethod(method);
        this.requestBody = body;
        // Only a non-empty body turns on output in fixed-length mode, which also fixes
        // Content-Length; an empty body sends nothing.
        if (body.length > 0) {
            this.connection.setFixedLengthStreamingMode(body.length);
            this.connection.setDoOutput(true);
        }
        this.callbackId = callbackId;
        // headerLengths holds name/value lengths in turn, all packed in headerBytes as UTF-8
        int index = 0;
        int offset = 0;
        while (true) {
            // Pairs are read while a value length exists: lengths {4, 5} over "Host" + "a.com"
            // give the name from bytes 0-3, the value from bytes 4-8, and offset 9; an odd
            // trailing length is ignored.
            int valueIndex = index + 1;
            if (valueIndex < headerLengths.length) {
                String name = new String(headerBytes, offset, headerLengths[index], StandardCharsets.UTF_8);
                int valueOffset = offset + headerLengths[index];
                String value = new String(headerBytes, valueOffset, headerLengths[valueIndex], StandardCharsets.UTF_8);
                offset = valueOffset + headerLengths[valueIndex];
                this.connection.setRequestProperty(name, value);
                index += 2;
            } else {
                return;
            }
        }
    }

    @Override
    public void run() {
        int responseCode = 0;
        String[] headers = new String[0];
        byte[] responseBody = new byte[0];
        try {
            // Writing the body sends the request; getResponseCode then waits for the reply.
            if (this.requestBody.length > 0) {
                this.connection.getOutputStream().write(this.requestBody);
            }
            responseCode = this.connection.getResponseCode();
            Map<String, List<String>> headerFields = this.connection.getHeaderFields();
            Vector<String> headerVector = new Vector<>();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // HttpURLConnection lists the status line under a null key, so it is skipped; a
                // header with several values yields one name/value pair per value.
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        headerVector.add(entry.getKey());
                        headerVector.add(value);
                    }
                }
            }
            headers = headerVector.toArray(headers);
            // Codes of 300 and above read the error stream, so error bodies still reach the
            // callback; getInputStream throws for 4xx and 5xx.
            BufferedInputStream inputStream = responseCode >= 300 ? new BufferedInputStream(this.connection.getErrorStream())
                    : new BufferedInputStream(this.connection.getInputStream());
            byte[] buffer = new byte[1024];
            Vector<byte[]> chunks = new Vector<>();
            int total = 0;
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                // Each read is copied out because buffer is reused; a zero-length read is skipped
                // without ending the loop.
                if (read < 0) {
                    break;
                }
                if (read > 0) {
                    chunks.add(Arrays.copyOfRange(buffer, 0, read));
                    total += read;
                }
            }
            // The chunks are joined into one array of exactly total bytes, e.g. reads of 1024 and
            // 300 give a 1324-byte body.
            responseBody = new byte[total];
            Iterator<byte[]> iterator = chunks.iterator();
            int pos = 0;
            while (iterator.hasNext()) {
                byte[] chunk = iterator.next();
                int length = chunk.length;
                for (int i = 0; i < length; i++) {
                    responseBody[pos] = chunk[i];
                    pos++;
                }
            }
        } catch (Exception e) {
            // the callback still gets whatever was collected before the failure
        } finally {
            // Runs whether the exchange succeeded or failed.
            this.connection.disconnect();
        }
        // Reached on every path, so after an early failure the callback gets responseCode 0 and
        // the empty arrays set at the start.
        this.httpClient.dispatchCallback(this.callbackId, responseCode, headers, responseBody);
    }
}
