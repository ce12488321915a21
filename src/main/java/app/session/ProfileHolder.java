/*
 * Keeps per-session settings: a content config whose code switches the feature on, app stats, the
 * home-page VIP entry and a help link. `postRequest` wraps a URL and request body in a
 * `SignedParamsRequest` and hands it to the shared `HttpManager`; the outcome reaches the caller
 * only through the callback. `ResponseInfo.parse` turns a server JSON object into an optional
 * link, a pay style and a VIP flag. It looks up each JSON field name at run time through
 * `xorDecode`.
 */
package app.session;

import app.content.AppVersion;
import app.content.ContentDetail;
import app.media2.ResultCallback;
import app.net.request5.SignedParamsRequest;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ProfileHolder {
    public ContentDetail config;
    public AppVersion stats;
    /** The user's VIP entry of the home page: its level and the page it opens. */
    public VipEntry vip = new VipEntry();
    /** The help page that the cover upload dialog links to; empty hides its help button. */
    public String helpUrl;

    public static class VipEntry {
        public int level;
        public String url;
    }

    public ProfileHolder() {
        this.config = new ContentDetail();
        this.stats = new AppVersion();
    }

    /**
     * Nothing is returned, so results and errors can only arrive through the callback.
     */
    public static void postRequest(final String url, final String request, final ResultCallback callback) {
        final SignedParamsRequest req = new SignedParamsRequest(callback, url, request);
        HttpManager.getInstance().execute(req);
    }

    public boolean isEnabled() {
        // Only a code of exactly 1 counts as enabled; `UserManager.setMode` writes this code.
        return this.config.code == 1;
    }

    public void setConfig(final ContentDetail config) {
        // A null argument leaves the current config in place, so the object made by the
        // constructor stays until a real one is given.
        if (config == null) {
            return;
        }
        this.config = config;
    }

    // 按密钥循环异或解码前 count 个字节
    private static String xorDecode(final byte[] data, final byte[] key, final int count) {
        // XORs the first count bytes of data in place, cycling through the key: with a two-byte
        // key, positions 0, 1, 2 and 3 use key bytes 0, 1, 0 and 1. The caller's array is changed,
        // and the whole array, not only the first count bytes, is turned into a UTF-8 string.
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class LinkInfo {
        public String label;
        public String url;
    }

    public static class ResponseInfo {
        public LinkInfo info;
        public boolean hasVip;
        public ThemeStyle payInfo;

        /**
         * A null object gives null rather than an empty response. Each sub-value is read with opt
         * calls, so absent fields fall back to null or 0 instead of throwing.
         */
        public static ResponseInfo parse(final JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            final ResponseInfo response = new ResponseInfo();
            final byte[] codeName = {};
            jsonObject.optInt(xorDecode(codeName, new byte[]{-83, 94}, codeName.length), 0);
            final byte[] linkName = {};
            final JSONObject optJSONObject = jsonObject.optJSONObject(xorDecode(linkName, new byte[]{34, 72}, linkName.length));
            LinkInfo info = null;
            // The link is optional; without its nested object, info stays null rather than holding
            // empty strings.
            if (optJSONObject != null) {
                info = new LinkInfo();
                info.label = optJSONObject.optString(xorDecode(new byte[]{}, new byte[]{-97, 52}, 4));
                info.url = optJSONObject.optString(xorDecode(new byte[]{}, new byte[]{-11, -65}, 6));
            }
            response.info = info;
            final byte[] payName = {};
            response.payInfo = ThemeStyle.parse(jsonObject.optJSONObject(xorDecode(payName, new byte[]{95, 14}, payName.length)));
            final byte[] vipName = {};
            // VIP holds only when the field equals 1; an absent field defaults to 0 and so reads
            // as false.
            response.hasVip = (jsonObject.optInt(xorDecode(vipName, new byte[]{-21, 4}, vipName.length), 0) == 1);
            return response;
        }
    }
}
