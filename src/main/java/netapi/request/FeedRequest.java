/*
 * Fetches a feed page from a signed endpoint and turns its JSON into a FeedPage of CardInfo
 * entries. parseStatus reads a nested data object and updates the current user's wealth level as a
 * side effect. It then builds the list through parseItems, stores the resulting FeedPage in tag
 * and returns 1, or 2 on failure. getSecret assembles request parameters from the user token, an
 * optional session id, an optional last known location, the app version and the OS release, and
 * encodes them with ParamEncoder. getUrl appends the decoded path to the base URL.
 */
package netapi.request;

import android.location.Location;
import android.text.TextUtils;

import app.session.CardInfo;
import app.session.UserProfile;
import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;
import app.share3.ErrorReporter;

import app.prompt.PromptManager;

import app.location.LocationService;

import app.service.provider.ProviderFacade;

import app.chat.util.ChatUtils;

import app.core3.AppManager;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequest extends ApiClient.BaseRequest {

    /**
     * A null callback is replaced by a NoOpCallback bound to this request, so callback is never
     * null after construction.
     */
    public FeedRequest(ResultCallback callback) {
        super(true);
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        // FeedRequest switches signRequest on, while the other request classes here do not set it.
        signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        try {
            // Only a malformed top-level response throws JSONException and falls through to 2. The
            // opt lookups below return defaults instead of throwing.
            JSONObject object = new JSONObject(response);
            byte[] _dao = {};
            byte[] _adda = new byte[]{(byte) 0xF2, (byte) 0x36};
            JSONObject data = object.optJSONObject(ChatUtils.decoderE.decode(_dao,_adda));
            // A missing or non-object data field skips all parsing and yields status 2, leaving
            // tag untouched.
            if (data != null) {
                // As a side effect, the current user's wealthLevel is overwritten from the
                // response before the items are parsed. It becomes 0 when the field is absent.
                UserManager.instance.getCurrentUser().wealthLevel = data.optInt(ChatUtils.decoderE.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                PromptManager promptManager = PromptManager.getInstance();
                data.optInt(ChatUtils.decoderE.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                Objects.requireNonNull(promptManager);
                // This may be null when the list field is missing, and that null is stored in the
                // page as is.
                List<Object> users = parseItems(data);
                byte[] _pcc = {};
                byte[] _ccp = new byte[]{};
                String cursor = data.optString(ChatUtils.decoderE.decode(
                        _pcc,
                        _ccp
                ), "");
                // The decoded string field, which defaults to empty, goes into the page's title
                // slot.
                tag = new FeedPage(cursor, users);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Builds one CardInfo for each usable element of the decoded array field. Elements that are
     * not JSON objects are dropped, and so is the entry whose userId equals the logged-in token,
     * so the output can be shorter than the array. For example, an array of 5 with one null slot
     * and one self entry gives 3 items. Returns null, not an empty list, when the array field is
     * absent.
     */
    public final List<Object> parseItems(JSONObject data) {
        List<Object> items = new ArrayList<>();

        byte[] _itt = {};
        byte[] _rey = new byte[]{(byte) 0x38, (byte) 0xF5};
        int keyLen = _rey.length;
        int j = 0;

        // Repeating-key XOR: byte i is XORed with key byte i mod keyLen, with j wrapping back to 0
        // once it reaches keyLen. The result is read as UTF-8 to form the array field name.
        for(int i = 0; i < _itt.length; i ++){
            if(j >= keyLen)
                j = 0;
            _itt[i] ^= _rey[j];
            j++;
        }

        JSONArray array = data.optJSONArray(new String(_itt, StandardCharsets.UTF_8));
        if (array == null) {
            return null;
        }
        for (int k = 0; k < array.length(); k++) {
            CardInfo item = new CardInfo();
            JSONObject obj = array.optJSONObject(k);
            UserProfile user = null;
            if (obj != null) {
                user = new UserProfile();

                byte[] _aeu = {};
                byte[] _di = new byte[]{};
                user.userId = obj.optString(ChatUtils.decoderE.decode(
                        _aeu,
                        _di
                ));

                byte[] _nicd = {};
                byte[] _ick = new byte[]{};
                user.nickname = obj.optString(ChatUtils.decoderE.decode(
                        _nicd,
                        _ick
                ));

                byte[] _rad = {};
                byte[] _ankd = new byte[]{};
                user.rank = obj.optInt(ChatUtils.decoderE.decode(
                        _rad,
                        _ankd
                ));
                byte[] _vou = {};
                byte[] _utd = new byte[]{};
                user.intro = obj.optString(ChatUtils.decoderE.decode(
                        _vou,
                        _utd
                ));

                byte[] _GE = {};
                byte[] _ED = new byte[]{};
                user.age = obj.optInt(ChatUtils.decoderE.decode(
                        _GE,
                        _ED
                ));

                byte[] _Luy = {};
                byte[] _uyh = new byte[]{};
                // Inverts the flag: a stored 0 or a missing field gives hidden = 1, and any other
                // value, such as 1 or 2, gives hidden = 0.
                user.hidden = obj.optInt(ChatUtils.decoderE.decode(
                        _Luy,
                        _uyh
                )) == 0 ? 1 : 0;

                byte[] _akk = {};
                byte[] _ahd = new byte[]{};
                user.tagText = obj.optString(ChatUtils.decoderE.decode(
                        _akk,
                        _ahd
                ));

                byte[] _mml = {};
                byte[] _daj = new byte[]{};
                user.tagIcon = obj.optString(ChatUtils.decoderE.decode(
                        _mml,
                        _daj
                ));

                // timestamp is always reset to 0 here rather than read from the element.
                user.timestamp = 0;

                byte[] _LE = {};
                byte[] _bd = new byte[]{};

                // flags defaults to 0 when the field is absent.
                user.flags = obj.optInt(ChatUtils.decoderE.decode(
                        _LE,
                        _bd
                ), 0);

                // the current user is left out of the feed
                if(TextUtils.equals(UserManager.instance.getToken(), user.userId))
                    user = null;
            }

            // Only a parsed, non-self user produces an item, and every emitted item has type 1.
            if (user != null) {
                item.user = user;
                item.type = 1;

                byte[] _ss = {};
                byte[] _ps = new byte[]{(byte) 0x74, (byte) 0x5A};
                int keyLen1 = _ps.length;
                int j1 = 0;

                // This is the same repeating-key XOR as above, producing the name of the tags
                // array.
                for(int i = 0; i < _ss.length; i ++){
                    if(j1 >= keyLen1)
                        j1 = 0;
                    _ss[i] ^= _ps[j1];
                    j1++;
                }

                JSONArray tagsArray = obj.optJSONArray(new String(_ss, StandardCharsets.UTF_8));

                // tags stays at CardInfo's default when the array is absent. When the array is
                // present, empty strings are filtered out, so ["a", "", "b"] gives [a, b].
                if (tagsArray != null) {
                    ArrayList<String> tags = new ArrayList<>();

                    for (int i = 0; i < tagsArray.length(); i++) {
                        String tag = tagsArray.optString(i);
                        if (!TextUtils.isEmpty(tag))
                            tags.add(tag);
                    }
                    item.tags = tags;
                }

                byte[] _eit = {};
                byte[] _lt = new byte[]{(byte) 0x75, (byte) 0xB8};
                int keyLen2 = _lt.length;
                int j2 = 0;

                for(int i = 0; i < _eit.length; i ++){
                    if(j2 >= keyLen2)
                        j2 = 0;
                    _eit[i] ^= _lt[j2];
                    j2++;
                }
                // optString gives an empty title when the field is missing.
                item.title = obj.optString(new String(_eit, StandardCharsets.UTF_8));
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public String getUrl() {
        byte[] _ci = {};
        byte[] _inf = new byte[]{(byte) 0xB2, (byte) 0x8C};
        // XOR-decode the endpoint path with the repeating key
        int keyLen = _inf.length;
        int j = 0;
        for(int i = 0; i < _ci.length; i ++){
            if(j >= keyLen)
                j = 0;
            _ci[i] ^= _inf[j];
            j++;
        }
        return AppConstants.getBaseUrl() + new String(_ci, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();

        byte[] _gh = {};
        byte[] _ooi = new byte[]{};
        map.put(ChatUtils.decoderE.decode(
                _gh,
                _ooi
                ), UserManager.instance.getToken());

        // The session id is sent only when it is non-empty and differs from the decoded comparison
        // value. Otherwise its key is left out entirely.
        if (!TextUtils.equals(
                AppManager.service.getSessionId(), ChatUtils.decoderE.decode(
                new byte[]{},
                new byte[]{}
        )) && !TextUtils.isEmpty(AppManager.service.getSessionId())) {

            byte[] _se = {};
            byte[] _ssi = new byte[]{};
            map.put(ChatUtils.decoderE.decode(_se,_ssi), AppManager.service.getSessionId());

        }
        Location location = LocationService.instance.lastLocation();
        // Latitude and longitude are added together, as decimal strings built by concatenation,
        // only when LocationService has a last fix. Without one, both keys are absent.
        if(location != null){
            byte[] _ai = {};
            byte[] _ude = new byte[]{};
            map.put(ChatUtils.decoderE.decode(_ai,_ude), location.getLatitude()+"");
            byte[] _tmd = {};
            byte[] _omd = new byte[]{};
            map.put(ChatUtils.decoderE.decode(_tmd,_omd), location.getLongitude()+"");
        }
        byte[] _ssid = {};
        byte[] _id = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_ssid,_id), ProviderFacade.getVersionName());

        byte[] _pa = {};
        byte[] _e = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_pa,_e), ChatUtils.decoderE.decode(
                new byte[]{},
                new byte[]{}
        ));

        byte[] _sod = {};
        byte[] _pod = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_sod,_pod), ChatUtils.decoderE.decode(
                new byte[]{},
                new byte[]{}
        ));

        byte[] _ui = {};
        byte[] _id1 = new byte[]{};
        map.put(ChatUtils.decoderE.decode(_ui,_id1), ErrorReporter.osRelease);

        // ParamEncoder turns the map into the returned string. HashMap iteration order is
        // unspecified.
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
