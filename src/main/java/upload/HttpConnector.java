package upload;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 用 HttpURLConnection 执行 {@link HttpUploader}：普通表单请求，或带文件的 multipart 上传。
 */
public class HttpConnector {
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 30000;

    public URLConnection connection;
    public HttpURLConnection httpConnection;
    public HttpsURLConnection httpsConnection;

    public final HttpURLConnection http() {
        return httpsConnection != null ? httpsConnection : httpConnection;
    }

    public boolean hasNoConnection() {
        return connection == null;
    }

    /**
     * 打开到url的连接，headers可为null
     */
    public boolean prepareConnection(String url, Map<String, String> headers) {
        try {
            connection = new URL(url).openConnection();
        } catch (IOException e) {
            return false;
        }
        if (connection instanceof HttpsURLConnection) {
            httpsConnection = (HttpsURLConnection) connection;
        } else if (connection instanceof HttpURLConnection) {
            httpConnection = (HttpURLConnection) connection;
        } else {
            connection = null;
            return false;
        }
        connection.setUseCaches(false);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return true;
    }

    public void configureTimeouts(int connectTimeout, int readTimeout) {
        if (connection != null) {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
        }
    }

    /**
     * 打开连接并设置方法；GET请求的参数拼接在地址后
     */
    public int prepareRequest(HttpUploader request) {
        request.info.beginTime = System.currentTimeMillis();
        request.info.startTime = request.info.beginTime;
        request.info.connection.serverIp = request.url.getHost();
        try {
            URL url = request.url;
            Map<String, String> params = request.allParams();
            if (request.method == HttpUploader.METHOD_GET && !params.isEmpty()) {
                String query = encode(params);
                url = new URL(url + (url.getQuery() == null ? "?" : "&") + query);
            }
            if (!prepareConnection(url.toString(), null)) {
                return -1;
            }
            configureTimeouts(request.connectTimeout, request.readTimeout);
            HttpURLConnection http = http();
            if (request.method == HttpUploader.METHOD_POST) {
                http.setRequestMethod("POST");
                http.setDoOutput(true);
            } else {
                http.setRequestMethod("GET");
            }
            return 0;
        } catch (IOException e) {
            request.task.error = e;
            return -2;
        }
    }

    /**
     * 发送请求；POST请求以 application/x-www-form-urlencoded 写出参数
     */
    public int connect(HttpUploader request, HttpResponse response) {
        HttpURLConnection http = http();
        try {
            if (request.method == HttpUploader.METHOD_POST) {
                byte[] body = encode(request.allParams()).getBytes(StandardCharsets.UTF_8);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                http.setFixedLengthStreamingMode(body.length);
                OutputStream output = http.getOutputStream();
                output.write(body);
                output.flush();
                output.close();
                request.info.totalBytesSent = body.length;
            } else {
                http.connect();
            }
            request.info.sendTime = System.currentTimeMillis() - request.info.beginTime;
            return 0;
        } catch (IOException e) {
            request.task.error = e;
            return -1;
        }
    }

    /**
     * 以 multipart/form-data 写出参数和文件，并读取回应
     */
    public int writeRequestBody(HttpUploader request, HttpResponse response, FileUpload.UploadListener listener) {
        HttpURLConnection http = http();
        String boundary = "----HttpUploader" + System.currentTimeMillis();
        try {
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            http.setChunkedStreamingMode(8192);
            OutputStream output = http.getOutputStream();
            for (Map.Entry<String, String> entry : request.allParams().entrySet()) {
                String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n";
                output.write(part.getBytes(StandardCharsets.UTF_8));
            }
            for (FileUpload file : request.files) {
                file.listener = listener;
                int result = writeFile(output, boundary, file);
                if (result != 0) {
                    output.close();
                    return result;
                }
            }
            output.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            output.flush();
            output.close();
        } catch (IOException e) {
            request.task.error = e;
            for (FileUpload file : request.files) {
                if (!file.isComplete()) {
                    file.fail(-3);
                }
            }
            return -1;
        }
        return readResponse(request, response);
    }

    public final int writeFile(OutputStream output, String boundary, FileUpload file) throws IOException {
        file.startMillis = System.currentTimeMillis();
        if (file.listener != null) {
            file.listener.onCMHttpUploadFileBegan(file);
        }
        try {
            file.input = new FileInputStream(file.filePath != null ? file.filePath : file.fileName);
        } catch (IOException e) {
            return file.fail(-1);
        }
        file.totalBytes = file.input.getChannel().size();
        String name = new java.io.File(file.fileName).getName();
        String field = file.fieldName != null ? file.fieldName : "file";
        String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + name
                + "\"\r\nContent-Type: " + (file.mimeType == null ? "application/octet-stream" : file.mimeType) + "\r\n\r\n";
        output.write(header.getBytes(StandardCharsets.UTF_8));
        byte[] buffer = new byte[8192];
        int read;
        while ((read = file.input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
            file.sentBytes += read;
            file.reportProgress();
        }
        output.write("\r\n".getBytes(StandardCharsets.UTF_8));
        file.endMillis = System.currentTimeMillis();
        file.elapsedMillis = file.endMillis - file.startMillis;
        if (file.listener != null) {
            file.listener.onCMHttpUploadFileSuccessed(file, file.elapsedMillis);
        }
        file.close();
        return 0;
    }

    /**
     * 读取回应的状态和内容；2xx 返回0
     */
    public int readResponse(HttpUploader request, HttpResponse response) {
        HttpURLConnection http = http();
        try {
            response.url = String.valueOf(http.getURL());
            long readStart = System.currentTimeMillis();
            response.code = http.getResponseCode();
            response.message = http.getResponseMessage();
            request.info.statusCode = response.code;
            request.info.responseCode = response.code;
            request.info.waitTime = System.currentTimeMillis() - readStart;
            InputStream input = response.code >= 400 ? http.getErrorStream() : http.getInputStream();
            if (response.output == null) {
                response.output = new ByteArrayOutputStream();
            }
            int total = 0;
            if (input != null) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) > 0) {
                    response.output.write(buffer, 0, read);
                    total += read;
                }
                input.close();
            }
            response.totalLength = total;
            response.receivedLength = total;
            response.elapsed = System.currentTimeMillis();
            request.info.totalBytesReceived = total;
            request.info.readTime = response.elapsed - readStart;
            request.info.elapsedTime = response.elapsed - request.info.beginTime;
            return response.code >= 200 && response.code < 300 ? 0 : -1;
        } catch (IOException e) {
            request.task.error = e;
            request.info.errorMessage = e.toString();
            response.elapsed = System.currentTimeMillis();
            return -2;
        }
    }

    public void disconnect() {
        HttpURLConnection http = http();
        if (http != null) {
            http.disconnect();
        }
    }

    public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }
}
