package app.dns2;

import android.net.Uri;
import android.text.TextUtils;

import app.guard.ServiceGuard;

import com.beldetia.network.dns.IPStatusCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The DNS-over-HTTPS stage: asks Google's JSON resolver for the host's A records. */
public class GoogleHttpResolver extends ResolverChain {
    public static final String RESOLVE_URL = "https://dns.google/resolve";
    public static final int TIMEOUT_MS = 5000;

    @Override
    public List<InetAddress> queryAddresses(String hostname) {
        if (!ServiceGuard.checkSecond() || TextUtils.isEmpty(hostname)) {
            return null;
        }
        ServiceGuard.notifyListener(RESOLVE_URL + " " + hostname);
        HttpURLConnection connection = null;
        try {
            String url = Uri.parse(RESOLVE_URL).buildUpon()
                    .appendQueryParameter("name", hostname)
                    .appendQueryParameter("type", "A")
                    .build().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            input.close();
            JSONArray answers = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8))
                    .optJSONArray("Answer");
            if (answers == null) {
                return null;
            }
            List<InetAddress> addresses = new ArrayList<>();
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.optJSONObject(i);
                // type 1 is an A record, whose data is an IPv4 address
                if (answer != null && answer.optInt("type") == 1) {
                    addresses.add(InetAddress.getByName(answer.optString("data")));
                }
            }
            return addresses;
        } catch (Exception e) {
            ServiceGuard.notifyListener(e + " " + hostname);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_HTTP;
    }
}
