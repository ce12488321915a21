/*
 * Builds a POST request for banner data, sending the user's token in a header and a body made by
 * ViewUtils.putAndSerialize; any non-empty reply is handed to BannerData.parse and stored in tag
 * with status 1.
 */
package app.request9;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.beldetia.common.http.HttpMsg;
import com.galvatix.tasksystem.banner.BannerData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BannerRequest extends ApiClient.BaseRequest {
    public BannerRequest(ResultCallback callback) {
        super(true);
        // The callback is stored as given, with no NoOpCallback substitute.
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        // No status code is checked here, so the parse result alone decides what callers find in
        // tag.
        this.tag = BannerData.parse(response);
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl()+xorDecode(new byte[]{},new byte[]{78,126});
    }

    @Override
    public HttpMsg.Method getMethod() {
        return HttpMsg.Method.POST;
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap<>();
        return ViewUtils.putAndSerialize(UserManager.instance,map,xorDecode(new byte[]{},new byte[]{34,-108}),map);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // The header value is read from UserManager.instance each time headers are built.
        map.put(xorDecode(new byte[]{},new byte[]{51,-125}),UserManager.instance.getToken());
        return map;
    }

    // XOR-decodes data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
