package app.analytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a file with its form fields as multipart/form-data and returns the server's answer.
 */
public class ChatListener {
    public static final int TIMEOUT = 30000;

    public static String uploadFile(String fileName, String url, String fieldName, File file, Map<String, String> params) throws IOException {
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setChunkedStreamingMode(8192);
            OutputStream output = connection.getOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n";
                    output.write(part.getBytes(StandardCharsets.UTF_8));
                }
            }
            String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
                    + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
            output.write(header.getBytes(StandardCharsets.UTF_8));
            InputStream input = new FileInputStream(file);
            try {
                copy(input, output);
            } finally {
                input.close();
            }
            output.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            output.flush();
            output.close();
            int code = connection.getResponseCode();
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (body != null) {
                try {
                    copy(body, response);
                } finally {
                    body.close();
                }
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + response.toString("UTF-8"));
            }
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
        }
    }
}
