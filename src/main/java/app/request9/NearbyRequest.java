/*
 * Fetches nearby search items for a location. The constructor records the coordinates, and
 * getSecret encodes the token, coordinates, version name and a fixed pair through ParamEncoder.
 * parseStatus turns a reply with status 200 into a ResultList of SearchItem objects. When the item
 * list is non-empty, the raw reply is also written to BannerManager's list file and passed to
 * BannerManager.parseItems, so a successful parse has file and banner side effects. No header map
 * is supplied.
 */
package app.request9;

import android.location.Location;
import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.fileutil.FileUtils;
import app.media2.ResultCallback;
import model.SearchItem;
import app.service.provider.ProviderFacade;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;
import banner.task.BannerManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyRequest extends BaseRequest {

    /**
     * Both coordinates start at 404.0, which lies outside any valid longitude (±180) or latitude
     * (±90). They keep that value when the constructor gets a null Location.
     */
    public double longitude = 404.0;
    public double latitude = 404.0;

    public NearbyRequest(Location location, ResultCallback callback) {
        super(false);

            if (location != null) {
                this.longitude = location.getLongitude();
                this.latitude = location.getLatitude();
            }

            this.callback = callback;


    }

    @Override
    public int parseStatus(String response) {
        if(TextUtils.isEmpty(response)){
            return 2;
        }
        try {
            JSONObject jo = new JSONObject(response);
            XorCodec codec = CryptoTables.codec;
            // optInt yields 0 when the status key is missing or not numeric, so such replies fail
            // with 2, like any status other than 200.
            if (jo.optInt(codec.decode(new byte[]{}, new byte[]{91, 58})) == 200) {
                final NearbyRequest.ResultList result = new NearbyRequest.ResultList();
                JSONArray ar = jo.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                // The keyword string is read once per reply and copied into every item.
                String kw = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
                // A missing or empty array still succeeds with an empty ResultList. In that case
                // no file is written and BannerManager is not called.
                if (ar != null && ar.length() > 0) {
                    for(int i = 0; i < ar.length(); ++i) {
                         int    itemIndex = i;
                            // getJSONObject throws on a non-object element, which aborts the whole
                            // parse with 2 and discards the items already collected.
                            JSONObject item = ar.getJSONObject(itemIndex);
                            if (item != null) {
                                SearchItem si = new SearchItem();
                                si.id = item.optInt(codec.decode(new byte[]{}, new byte[]{70, 9}));
                                // This and the other unassigned optString calls read fields whose
                                // values are dropped.
                                item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                si.name = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                si.image = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                si.description = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                si.extra = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                si.link = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                si.keyword = kw;
                                result.items.add(si);
                            }

                    }
                    final BannerManager BM = BannerManager.getInstance();
                    // The full reply, not just the item array, is saved to the path BannerManager
                    // reports and then parsed there.
                    FileUtils.writeStringToFile(response, BM.getListFilePath());
                    if (!TextUtils.isEmpty(response)) {
                        BM.parseItems(response);
                    }

                }

                // tag receives the ResultList even when it holds no items.
                this.tag = result;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {-46, -118};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {

        Map<String, String> map = new HashMap();
        XorCodec codec = CryptoTables.codec;
        map.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // The coordinates are sent as Java double text, so the default goes out as "404.0".
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.longitude + "");
        map.put(codec.decode(new byte[]{}, new byte[]{}), latitude + "");
        map.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        map.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));


        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ResultList {
        public ArrayList<SearchItem> items = new ArrayList<>();
        public ResultList() {
        }
    }

}
