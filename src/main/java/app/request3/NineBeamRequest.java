/*
 * Builds a signed request whose body, produced by getSecret, describes a beam layout. The body
 * holds a JSON array of per-slot geometry and visibility, the mode key and its maximum count, plus
 * the url, token and extra given to the constructor, all encoded by ParamEncoder. beamNum chooses
 * the mode the same way BeamDataRequest uses its config's elementCount. getHeaders supplies
 * nothing, and parseStatus returns 1 for status 200 and 2 otherwise.
 */
package app.request3;

import android.text.TextUtils;

import app.audience.EmojiPreviewQueue;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.widget.TextHelper;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NineBeamRequest extends ApiClient.BaseRequest {
    public List<EmojiPreviewQueue> items;
    public String token;
    public String url;
    public String extra;
    /**
     * beamNum decides both the layout mode and the lowest number of slot entries in getSecret; the
     * constructor always overwrites the initial 0.
     */
    public int beamNum = 0;

    /**
     * The superclass receives signRequest, but the field is set to true afterwards whatever was
     * passed.
     */
    public NineBeamRequest(boolean signRequest, String token, String url, List<EmojiPreviewQueue> items, int beamNum, String extra, ResultCallback callback) {
        super(signRequest);
        this.token = token;
        this.url = url;
        this.items = items;
        this.beamNum = beamNum;
        this.extra = extra;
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
            // XOR-decode the name of the status field
            byte[] fieldBytes = {};
            byte[] mask = {-9, -10};
            for (int i = 0, j = 0; i < fieldBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                fieldBytes[i] ^= mask[j];
            }
            int code = object.optInt(new String(fieldBytes, StandardCharsets.UTF_8));
            if (code == 200) {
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
        byte[] mask = {-29, -117};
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
     * Fills a HashMap with the url, the model array's JSON text, the mode key, the mode's maximum
     * count, the token and extra, then returns ParamEncoder's encoding of it.
     */
    @Override
    public String getSecret() {

        HashMap<String, String> map = new HashMap<>();
        JSONArray modelArray = new JSONArray();
        Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        // Only beamNum 2, 4 or 6 selects its own mode; 0, 9 or any other value stays NINE_MODE.
        switch (beamNum) {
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
        // There are never fewer than nine entries: beamNum 6 gives max(6, 9) = 9, and beamNum 16
        // gives 16.
        int numBeam = Math.max(beamNum, 9);

        for (int i = 0; i < numBeam; i++) {
            boolean show;
            // show is taken from Beam9DimensUtils.d for this index and mode, and it is written as
            // 1 or 0.
            show = Beam9DimensUtils.d(i, mode);
            try {
                JSONObject obj = new JSONObject();
                // Each entry records left, top, width() and height() from Beam9DimensUtils.h(i),
                // the fixed values 368 and 640, the index i and the show flag.
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{91, -70}), Beam9DimensUtils.h(i).left);
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.h(i).top);
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.h(i).width());
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Beam9DimensUtils.h(i).height());
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 368);
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 640);
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), i);
                obj.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), (show ? 1 : 0));
                modelArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), url);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), modelArray.toString());

        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), mode.getModeKey());
        // The maximum count is turned into a String by concatenation, because the map holds only
        // strings.
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), mode.getMaxNum() + "");
        // token is added through TextHelper.putAppendedInMap, which is given the map and key
        // instead of a direct put.
        TextHelper.putAppendedInMap(new StringBuilder(), token, "", map, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extra);
        return ParamEncoder.encode(map);
    }

}
