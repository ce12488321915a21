/*
 * Sends a login call that carries a caller-supplied token plus device and session identifiers, and
 * reads the reply into a StatusMessage. parseStatus returns 1 only when the primary code field is
 * 200, and it stores the message in tag whenever the JSON parses. getSecret gathers the user
 * token, the ApiClient token, the given token, a hex-parsed SDK version code, the SessionMonitor
 * token, the Android ID and fixed decoded pairs. It then hands the encoding to
 * ViewHelper.putIntAndEncode.
 */
package netapi.request;

import android.content.Context;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;
import app.share3.ErrorReporter;

import app.model.invite.StatusMessage;

import app.chat.util.ChatUtils;

import app.session4.SessionMonitor;

import app.core3.AppManager;

import app.params.ViewHelper;

import app.media2.ResultCallback;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.stats.DeviceInfo2;
public class LoginRequest extends ApiClient.BaseRequest {

    public String token;

    /**
     * callback is stored as given. Unlike FeedRequest, no NoOpCallback is substituted, so it may
     * be null.
     */
    public LoginRequest(String token, ResultCallback callback) {
        super(false);
        this.token = token;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        int status = 2;
        try {
            StatusMessage msg = new StatusMessage();
            JSONObject object = new JSONObject(response);

            byte[] _jd = {};
            byte[] _jn = new byte[]{(byte) 0x31, (byte) 0x1B};
            int code = object.optInt(ChatUtils.decoderE.decode(_jd,_jn), 0);

            byte[] _c = {};
            byte[] _cd = new byte[]{};
            int oldCode = object.optInt(ChatUtils.decoderE.decode(_c,_cd), 0);

            byte[] _m = {};
            byte[] _md = new byte[]{};
            String message = object.optString(ChatUtils.decoderE.decode(_m,_md), "");

            byte[] _extra = {};
            byte[] _extraa = new byte[]{};
            JSONObject extra = object.optJSONObject(ChatUtils.decoderE.decode(_extra,_extraa));
            // The primary code is used when it is 200, otherwise the secondary one: code 0 with
            // oldCode 401 gives status 401, and code 200 gives 200.
            msg.status = code == 200 ? code : oldCode;
            if (extra != null) {
                byte[] _ale = {};
                byte[] _a = new byte[]{};
                // The same decoded key is read first as a string and then as an int. The message
                // is kept only if the int read gives 1, which is also the default when the field
                // is missing.
                message = extra.optString(ChatUtils.decoderE.decode(_ale,_a), "");
                if(extra.optInt((ChatUtils.decoderE.decode(_ale,_a)), 1) == 1)
                    msg.message = message;
            }
            // tag is set even for a failed login, so status and message are available whenever the
            // JSON parsed. On JSONException, tag is left untouched.
            tag = msg;
            status = code == 200 ? 1 : 2;

        } catch (JSONException e) {
            e.printStackTrace();
            status = 2;
        }
        return status;
    }

    @Override
    public String getUrl() {

        byte[] _MLG = {};
        byte[] _da = new byte[]{(byte) 0xC6, (byte) 0x1E};

        // XOR-decode the endpoint path with the repeating key
        int keyLen = _da.length;
        int j = 0;
        for(int i = 0; i < _MLG.length; i ++){
            if(j >= keyLen)
                j = 0;
            _MLG[i] ^= _da[j];
            j++;
        }
        return AppConstants.getBaseUrl() + new String(_MLG, StandardCharsets.UTF_8);

    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();

        byte[] _aiss = {};
        byte[] _diss = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_aiss,_diss), UserManager.instance.getToken());

        byte[] _aid = {};
        byte[] _idd = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_aid,_idd), ApiClient.instance.getToken());

        byte[] _Run = {};
        byte[] _nd = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_Run,_nd), token);

        byte[] _exc = {};
        byte[] _cd = new byte[]{(byte) 0xAF};
        map.put(ChatUtils.decoderE.decode(_exc, new byte[]{}), ChatUtils.decoderE.decode(_cd, new byte[]{}));

        byte[] _VE = {};
        byte[] _hty = new byte[]{};
        String versionKey = ChatUtils.decoderE.decode(_VE,_hty);
        Context context = AppManager.getAppContext();
        String deviceModel = ErrorReporter.deviceModel;
        boolean sdkEnabled = CommonsSDK.enabled;
        // the SDK value is a hex string; 0 is sent when it can't be parsed
        int versionCode = 0;
        try {
            // The value is parsed as base 16 and then narrowed to int, so "1a" gives 26 and a
            // value above 32 bits keeps only its low 32 bits.
            versionCode = (int) Long.parseLong(CommonsSDK.getCurrentVersionCode(context), 16);
        } catch (Exception e) {
        }
        map.put(versionKey, String.valueOf(versionCode));

        byte[] _ss = {};
        byte[] _sad = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_ss,_sad), SessionMonitor.getToken());

        byte[] _ve = {};
        byte[] _vhty = new byte[]{};
        byte[] _verd = new byte[]{};
        map.put((ChatUtils.decoderE.decode(_ve,_vhty)), ChatUtils.decoderE.decode(_verd,_vhty));

        byte[] _ses = {};
        byte[] _sesd = new byte[]{};
        // The Android ID is read from the application object, not from the context fetched above.
        String androidId = DeviceInfo2.getAndroidId(AppManager.application);
        map.put(ChatUtils.decoderE.decode(_ses,_sesd), androidId);

        byte[] _roind = {};
        byte[] _or = new byte[]{};
        byte[] _roicd = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_roind,_or), ChatUtils.decoderE.decode(_roicd,_or));
        // The returned string comes from ViewHelper.putIntAndEncode, which receives the fixed int,
        // the map twice and the decoded key added last.
        return ViewHelper.putIntAndEncode(48702332, map, ChatUtils.decoderE.decode(_roind,_or), map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
