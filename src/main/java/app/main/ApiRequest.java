/*
 * Builds one authenticated API request whose form parameters carry QoS statistics, network quality
 * and the request's own settings, and reports results through a Callback2. The constructor
 * installs a ResultCallback that forwards non-success statuses to the Callback2 and then uploads a
 * status message tagged with the url. parseStatus turns the raw response into JSON and hands it to
 * handleResponse, which passes the payload object to onSuccess when the response code is 200.
 * getSecret pulls items and network info from the Callback2 and keeps the items in a field, so the
 * failure path can hand that same list back; until getSecret runs, that field stays null.
 */
package app.main;

import com.im.imlogic.IMNetworkHelper;

import app.async.pool.ParamEncoder;
import app.listeners.QosStatsCollector;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.report.ErrorReporter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient.BaseRequest {
    public boolean enabled;
    public String source = "";
    /**
     * Caller-supplied listener; every use below checks it for null first, so it may be absent.
     */
    public Callback2 callback3;
    public String url;
    public int type = 1;
    public int mode;
    public int level;
    /**
     * Filled by getSecret from callback3.getItems() and returned with failure results; null until
     * getSecret has run.
     */
    public ArrayList<QosStatsCollector.StatsRecord> items;
    /**
     * super(false) runs first; the result callback created here reads callback3, items and url
     * when a result arrives, not when the request is built.
     */
    public ApiRequest(String url, String nonceLenHex,  boolean enabled , int mode , String source, int type , int level, Callback2 callback) {
        super(false);
        this.url = url;
        this.enabled = enabled;
        this.callback3 = callback;
        this.source = source;
        this.mode = mode;
        this.type = type;
        this.level = level;
        this.callback = new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                // Only status 1 counts as success, and any other status goes to callback3.onResult
                // with the collected items. A successful payload reaches callback3 through
                // onSuccess in handleResponse instead.
                if (status != 1) {
                    if (callback3 != null){
                         callback3.onResult(status , data ,items);
                    }
                }
                // Decodes the message prefix by XOR with a two-byte key used cyclically; k wraps
                // back to 0 once it reaches the key length.
                byte[] prefix = {};
                byte[] prefixKey = {-108, 65};
                for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefix[i] ^= prefixKey[k];
                }
                // The message is prefix, then the numeric status, then a suffix decoded the same
                // way; it is uploaded with the request url for every status, success included.
                StringBuilder message = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(status);
                byte[] suffix = {};
                byte[] suffixKey = {71, -123};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[i] ^= suffixKey[k];
                }
                AppUtils.sendUmUploadMessage(message.append(new String(suffix, StandardCharsets.UTF_8)), ApiRequest.this.url);
            }
        };
    }

    /**
     * Request exceptions go only to ErrorReporter under a decoded tag; callback3 is not told here.
     */
    @Override
    public void onError2(Exception exception) {
        byte[] tag = {};
        byte[] tagKey = {-125, 34};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        ErrorReporter.report(new String(tag, StandardCharsets.UTF_8), exception);
    }

    /**
     * Gives 1 when handleResponse returns true and 2 otherwise; a body that is not valid JSON
     * fails in the JSONObject constructor, is caught, and also gives 2.
     */
    @Override
    public int parseStatus(final String response) {
        try {
            boolean authSuccess = handleResponse(new JSONObject(response));
            if (authSuccess) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns true whenever the code field can be read, even when it is not 200; only a
     * JSONException while reading the code or the payload object gives false, after it is
     * reported.
     */
    public boolean handleResponse(JSONObject result) {
        try {
            byte[] codeName = {};
            byte[] codeKey = {-99, -80};
            // Decodes the name of the response code field with the same cyclic two-byte XOR.
            for (int i = 0, k = 0; i < 6; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                codeName[i] ^= codeKey[k];
            }
            // A code of 200 selects the branch that reads the payload object from a second decoded
            // field name.
            if(result.getInt(new String(codeName, StandardCharsets.UTF_8)) == 200) {
                byte[] dataName = {};
                byte[] dataKey = {-80, 106};
                for (int i = 0, k = 0; i < 4; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    dataName[i] ^= dataKey[k];
                }
                String status = new String(dataName, StandardCharsets.UTF_8);
                JSONObject resultObj = result.getJSONObject(status);
                if (resultObj != null) {
                    if(callback3 != null){
                        callback3.onSuccess(resultObj);
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            byte[] tag = {};
            byte[] tagKey = {112, -64};
            for (int i = 0, k = 0; i < 11; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tag[i] ^= tagKey[k];
            }
            ErrorReporter.report(new String(tag, StandardCharsets.UTF_8), e);
        }
        return false;
    }

    /**
     * The endpoint is AppConstants.getBaseUrl() followed by a decoded path; the url field is not
     * part of it and is sent as a header in getHeaders.
     */
    @Override
    public String getRequestUrl() {
        byte[] path = {};
        byte[] pathKey = {-96, 37};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl()+ new String(path, StandardCharsets.UTF_8);
    }

    /**
     * Builds a new map on each call holding two headers under decoded names: the current user
     * token from UserManager and this request's url.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<String, String>();
        byte[] tokenName = {};
        byte[] tokenKey = {29, 112};
        for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
            if (k >= tokenKey.length) {
                k = 0;
            }
            tokenName[i] ^= tokenKey[k];
        }
        headerMap.put(new String(tokenName, StandardCharsets.UTF_8), UserManager.instance.getToken());
        byte[] urlName = {};
        byte[] urlKey = {-109, 25};
        for (int i = 0, k = 0; i < urlName.length; i++, k++) {
            if (k >= urlKey.length) {
                k = 0;
            }
            urlName[i] ^= urlKey[k];
        }
        headerMap.put(new String(urlName, StandardCharsets.UTF_8), url);
        return headerMap;
    }

    /**
     * Builds the form parameters and returns them encoded by ParamEncoder. The network entries are
     * added only when callback3 supplies non-null network info; the fixed entry, enabled, mode,
     * source, type and level are added in every case.
     */
    @Override
    public String getSecret() {
        Map<String, String> param = new HashMap<String, String>();

            if (null != callback3){
               // Keeping the list in the field lets the result callback pass the same items to
               // callback3.onResult.
               items = callback3.getItems();
               String json = QosStatsCollector.toJson(items);
               param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), json);
            }
            IMNetworkHelper.IMNetworkInfo netInfo = null;
            if (null != callback3){
                 netInfo = callback3.getNetworkInfo();
            }

            // -1 marks an unknown strength; the put below replaces any value outside 0 to 100 with
            // a decoded placeholder.
            int strength = -1;//信号强度  0-100
            if (null != netInfo) {
                int st = netInfo.type;
                // Type 1 shifts wifiStrengths by 100, so a reading of -60 gives 40 and a reading
                // below -100 falls outside the range.
                if (st == 1) {
                    strength = netInfo.wifiStrengths + 100;
                } else if (st == 2 || st == 3 || st == 4) {
                    // For types 2 to 4, a reading from 0 to 31 is scaled to 0 to 100 with integer
                    // division, so 20 gives 2000 / 31 = 64; other readings leave -1.
                    int ms = netInfo.mobileStrengths;
                    if (ms <= 31 && ms >= 0) {
                        strength = (ms * 100) / 31;
                    }
                }

                param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), strength <=100 && strength >= 0 ? ""+strength : CryptoTables.tableL.decode(new byte[]{},new byte[]{}));

                // available and connected are each sent as one of two decoded values.
                param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), netInfo.available ? CryptoTables.tableL.decode(new byte[]{},new byte[]{}): CryptoTables.tableL.decode(new byte[]{},new byte[]{}));

                param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), netInfo.connected ? CryptoTables.tableL.decode(new byte[]{},new byte[]{}): CryptoTables.tableL.decode(new byte[]{},new byte[]{}));


                StringBuilder sb = new StringBuilder();
                
                // The raw network type number is sent as text.
                sb.append(netInfo.type);

                param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), sb.toString());
            }

            // These entries are added even when callback3 is null; source is concatenated to text,
            // so a null source is sent as the text null.
            param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
            param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), enabled?CryptoTables.tableL.decode(new byte[]{},new byte[]{}):CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
            param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), ""+mode);
            param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), ""+source);
            param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), ""+type);
            param.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), ""+level);
            return ParamEncoder.encode(param);
    }

    /**
     * Caller hooks: onResult gets non-success statuses with the collected items, onSuccess gets
     * the payload of a 200 response, and getNetworkInfo and getItems are pulled while getSecret
     * builds parameters.
     */
    public interface Callback2 {
        void onResult(int code,Object result, ArrayList<QosStatsCollector.StatsRecord> items);
        void onSuccess(JSONObject param);
        IMNetworkHelper.IMNetworkInfo getNetworkInfo();
        ArrayList<QosStatsCollector.StatsRecord> getItems();
    }
}
