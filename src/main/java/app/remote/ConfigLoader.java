package app.remote;

import android.text.TextUtils;

import com.beldetia.common.http.HttpMsg;

import app.home.tab.ConfigHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches the cloud config: its entries as a JSON array in primary, and their version, the hash of
 * that text as the config file's version is, in secondary.
 */
public class ConfigLoader {

    /** The config at the url, tried up to retries more times, or null when none could be read. */
    public static ConfigHolder fetchConfig(String url, int timeoutMillis, int retries) {
        for (int attempt = 0; attempt <= retries; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                if (connection.getResponseCode() / 100 == 2) {
                    InputStream in = connection.getInputStream();
                    try {
                        return parseConfig(new String(readAll(in), StandardCharsets.UTF_8));
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }

    /** The config in a response body, or null when the body holds no entries. */
    public static ConfigHolder parseConfig(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            new JSONArray(body);
        } catch (JSONException e) {
            return null;
        }
        ConfigHolder holder = new ConfigHolder();
        holder.primary = body;
        holder.secondary = "" + body.hashCode();
        return holder;
    }

    /** The unzipped bytes of a gzip stream, or null when it is not one. */
    public static byte[] gunzip(InputStream stream) {
        try {
            GZIPInputStream in = new GZIPInputStream(stream);
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain request of the config at the url. */
    public static class ConfigRequest extends HttpMsg {
        public ConfigRequest(String url) {
            super(url);
        }
    }

    /** Keeps the body of the response, and hands the response on to next when there is one. */
    public static class BodyCapture extends HttpMsg.Callback {
        public final HttpMsg.Callback next;
        public String body;

        public BodyCapture(HttpMsg.Callback next) {
            this.next = next;
        }

        @Override
        public void onStringResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int objectPool) {
            this.body = body;
            if (next != null) {
                next.onStringResponse(responseCode, headers, contentLength, body, objectPool);
            }
        }
    }
}
