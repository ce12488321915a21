/*
 * Requests invite details and stores them as an InviteInfo in tag. parseStatus succeeds only when
 * the decoded status field equals 200 and a nested object is present. In that case the object's
 * three string fields become InviteInfo's code, price and sku. getSecret sends just two values,
 * the user token and the ApiClient token, under names decoded with the same repeating-key XOR as
 * the URL path, and encodes them with ParamEncoder.
 */
package netapi.request;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;

import app.chat.util.ChatUtils;

import app.model.invite.InviteInfo;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {

    public ProfileRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject object = new JSONObject(response);
            byte[] _jn = {};
            byte[] _fd = new byte[]{(byte) 0xC5, (byte) 0x2A};

            // optInt yields 0 for a missing status, so an absent field fails like any other
            // non-200 value.
            if(object.optInt(ChatUtils.decoderE.decode(_jn,_fd)) == 200) {
                byte[] _sku = {};
                byte[] _d = new byte[]{};
                JSONObject extra = object.optJSONObject(ChatUtils.decoderE.decode(_sku,_d));
                // A 200 reply without the nested object still returns 2 and leaves tag unchanged.
                if (extra != null) {
                    byte[] _cd = {};
                    byte[] _cop = new byte[]{};
                    // Missing fields become empty strings through optString, so InviteInfo can
                    // receive an empty code, price or sku here.
                    String code = extra.optString(ChatUtils.decoderE.decode(_cd,_cop));
                    byte[] _pop = {};
                    byte[] _ple = new byte[]{};
                    String price = extra.optString(ChatUtils.decoderE.decode(_pop, _ple));
                    byte[] _ss = {};
                    byte[] _uss = new byte[]{};
                    String sku = extra.optString(ChatUtils.decoderE.decode(_ss,_uss));
                    tag = new InviteInfo(code, price, sku);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {


        byte[] _io = {};
        byte[] _ded = new byte[]{(byte) 0x5B, (byte) 0xD8};
        // XOR-decode the endpoint path with the repeating key
        int keyLen = _ded.length;
        int j = 0;

        for(int i = 0; i < _io.length; i ++){
            if(j >= keyLen)
                j = 0;
            _io[i] ^= _ded[j];
            j++;
        }

        return AppConstants.getBaseUrl() + new String(_io, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        byte[] _pro = {};
        byte[] _duc = new byte[]{(byte) 0x7D, (byte) 0x5A};
        int keyLen = _duc.length;
        int j = 0;
        // Repeating-key XOR decode of the first parameter name. The same loop runs again below
        // with another key for the second name.
        for(int i = 0; i < _pro.length; i ++){
            if(j >= keyLen)
                j = 0;
            _pro[i] ^= _duc[j];
            j++;
        }

        map.put(new String(_pro, StandardCharsets.UTF_8), UserManager.instance.getToken());

        byte[] _tyd = {};
        byte[] _uctty = new byte[]{(byte) 0xF2, (byte) 0x46};
        int keyLen1 = _uctty.length;
        int j1 = 0;
        for(int i = 0; i < _tyd.length; i ++){
            if(j1 >= keyLen1)
                j1 = 0;
            _tyd[i] ^= _uctty[j1];
            j1++;
        }
        map.put((new String(_tyd, StandardCharsets.UTF_8)), ApiClient.instance.getToken());
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
