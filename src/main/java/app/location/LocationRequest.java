package app.location;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.session.ApiClient;

public class LocationRequest extends ApiClient.BaseRequest {
    public double latitude, longitude;
    public String address;

    public LocationRequest(double latitude, double longitude, String address, ResultCallback callback) {
        super(false);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {32, 108};
        int pathLength = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < pathLength) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return sb.append(new String(path, StandardCharsets.UTF_8)).toString();
    }


    @Override
    public String getSecret() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-72, -97}));
            sb.append(URLEncoder.encode("" + longitude, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
            sb.append(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncoder.encode("" + latitude, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
            sb.append(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncoder.encode("" + address, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public int parseStatus(String dataStr) {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
