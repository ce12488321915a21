/*
 * Builds a signed request whose parameters come from getSecret, while getHeaders supplies none.
 * getSecret fills a string map with the token, two position values, an on or off flag, the current
 * user's token and a JSON array describing every beam slot, then returns ParamEncoder's encoding
 * of that map. The config's elementCount picks both the beam mode and the slot count. After the
 * call, parseStatus turns the JSON reply into 1 or 2 and, on success, leaves a Result2 in tag.
 */
package app.request3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import ad.template.Ad;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeamDataRequest extends ApiClient.BaseRequest {
    public String token;
    public int left;
    public int top;
    public boolean enabled;
    public Ad config;

    /**
     * The superclass gets signRequest, but the field is then set to true whatever was passed.
     * config must be non-null before getSecret runs, because getSecret reads config.elementCount.
     */
    public BeamDataRequest(boolean signRequest, String token, int top, int left, boolean enabled, Ad modeElem, ResultCallback callback) {
        super(signRequest);
        this.token = token;
        this.left = top;
        this.top = left;
        this.config = modeElem;
        this.enabled = enabled;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            int code = object.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-95, 52}));
            if (code == 200) {
                JSONObject data = object.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                Result2 res = new Result2();
                data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                res.value = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // Only the 200 path sets tag, so a failed reply leaves any earlier tag in place.
                this.tag = res;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] mask = {49, 9};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Puts each parameter under its own key; in a HashMap, two equal keys would leave only the
     * later value.
     */
    @Override
    public String getSecret() {

        Map<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token);
        // left and top are added through ViewHelper.appendAndPut, which is handed the map and key
        // instead of a finished string.
        ViewHelper.appendAndPut(new StringBuilder(), left, "", map, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), top, "", map, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // enabled is sent as one of two fixed strings, not as a boolean.
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), enabled ? CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) : CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // Concatenating with an empty literal yields a String, so a null user token is sent as the
        // text null.
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken() + "");
        JSONArray modelArray = new JSONArray();
        Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        // Only element counts 2, 4 and 6 pick their own mode; any other count, such as 3 or 9,
        // keeps NINE_MODE.
        switch (this.config.elementCount) {
            case 2:
                mode = Beam9DimensUtils.NineBeamMode.TWO_MODE;
                break;
            case 4:
                mode = Beam9DimensUtils.NineBeamMode.FOUR_MODE;
                break;
            case 6:
                mode = Beam9DimensUtils.NineBeamMode.SIX_MODE;
                break;
        }
        // At least nine slots are described: elementCount 4 gives max(4, 9) = 9 entries, and
        // elementCount 12 gives 12.
        int numBeam = Math.max(this.config.elementCount, 9);

        for (int i = 0; i < numBeam; i++) {
            boolean show;
            show = Beam9DimensUtils.d(i, mode);
            try {
                JSONObject obj = new JSONObject();
                // Each entry holds left, top, width() and height() from Beam9DimensUtils.h(i), the
                // fixed values 368 and 640, the index i and the show flag as 1 or 0.
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-43, -120}), Beam9DimensUtils.h(i).left);
                obj.put(CryptoTables.tableL.decode(new byte[]{-116, -87, -111, -94, -105, -79, -116, -94, -110, -66}, new byte[]{}), Beam9DimensUtils.h(i).top);
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.h(i).width());
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.h(i).height());
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 368);
                obj.put(CryptoTables.tableL.decode(new byte[]{-102, 119, -101, 102, -120, 110, -127, 102, -128, 100, -127, 119}, new byte[]{-23, 3}), 640);
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i);
                obj.put(CryptoTables.tableL.decode(new byte[]{-82, -15, -65, -12, -94, -9, -92, -16, -92, -21, -93}, new byte[]{}), (show ? 1 : 0));
                modelArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // XOR-decode the keys of the model array and the mode entries
        byte[] modelKeyBytes = {};
        byte[] modelMask = {54, 90};
        for (int i = 0, j = 0; i < modelKeyBytes.length; i++, j++) {
            if (j >= modelMask.length) {
                j = 0;
            }
            modelKeyBytes[i] ^= modelMask[j];
        }
        // The model array is sent as its JSON text, under a key rebuilt with the same wrapping XOR
        // as the URL path.
        map.put(new String(modelKeyBytes, StandardCharsets.UTF_8), modelArray.toString());
        byte[] modeKeyBytes = {};
        byte[] modeMask = {-86, -33};
        for (int i = 0, j = 0; i < modeKeyBytes.length; i++, j++) {
            if (j >= modeMask.length) {
                j = 0;
            }
            modeKeyBytes[i] ^= modeMask[j];
        }
        map.put(new String(modeKeyBytes, StandardCharsets.UTF_8), mode.getModeKey());
        return ParamEncoder.encode(map);
    }

    /**
     * Holds the one integer read from the data object of a successful reply; parseStatus stores it
     * in tag.
     */
    public static class Result2 {
        public int value;
    }
}
