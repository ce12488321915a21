/*
 * Builds a new map of four request parameters: the user id, URL-encoded client info, app version
 * and URL-encoded SSO token. Each key is produced by the shared DecoderHolder codec.
 */
package app.ads.query;

import app.core3.AppManager;
import app.session.ApiClient;
import app.session.UserManager;

import com.beldetia.live.utils.CommonsSDK;

import java.net.URLEncoder;
import java.util.HashMap;

public class ParamsBuilder {
    public static HashMap<String, String> buildParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(DecoderHolder.codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getUserId());
        // The one-argument URLEncoder.encode uses the platform default charset.
        hashMap.put(DecoderHolder.codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(ApiClient.instance.getClientInfo()));
        hashMap.put(DecoderHolder.codec.decode(new byte[]{}, new byte[]{}), String.valueOf(CommonsSDK.getAppVersion()));
        hashMap.put(DecoderHolder.codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(AppManager.service.getSsoToken()));
        return hashMap;
    }
}
