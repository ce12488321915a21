/*
 * Fetches the home-page configuration from the server and applies it to local state. getRequestUrl
 * joins the base URL from AppConstants with a request path. getSecret gathers install, login,
 * account, SIM, country and location fields, plus a time-based signature, and encodes them with
 * ParamEncoder. parseStatus reads the response and builds a ConfigData with its ItemLists. It
 * writes many values to Preferences, HomePageDataMgr, DeviceInfo2 and the AppManager service, then
 * hands the ConfigData to setTag. It returns 1 on success and 2 on an empty, missing or malformed
 * response.
 */
package app.homeconfig;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.social.AbstractSocialPage;

import app.share.LivePrepareFragment;

import app.letter.service.DeviceInfo2;

import app.share3.AppConstants;
import app.share3.ErrorReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.homefeed.callbacks.ConstantMatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

import app.support2.Preferences;

import app.media2.ResultCallback;

import app.core3.AppManager;

import app.chat.util.ChatUtils;

import app.connection.FileLogger;

import app.config6.ConfigCache;

import app.location.LocationService;

import app.dialog15.DebugFlags;

import app.async.pool.ParamEncoder;

import app.request.SignatureProvider;

public class HomeConfigRequest extends ApiClient.BaseRequest {
    /**
     * Tag passed to every FileLogger.logEvent call in this class.
     */
    public static final String LOG_TAG;

    static {
        // XOR-decode the log tag
        byte[] tagBytes = new byte[0];
        byte[] keyBytes = {96, 93};
        // Uses the same repeating-key loop as the request path, with its own two-byte key.
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= keyBytes.length) {
                j = 0;
            }
            tagBytes[i] ^= keyBytes[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        LOG_TAG = new String(tagBytes, charset);
    }

    /**
     * The callback is stored on the field inherited from ApiClient.BaseRequest.
     */
    public HomeConfigRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public String getRequestUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the request path
        byte[] pathBytes = new byte[0];
        byte[] keyBytes = {104, -9};
        // The path is built the same way as the log tag, with a different key, and is appended
        // after the base URL.
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= keyBytes.length) {
                j = 0;
            }
            pathBytes[i] ^= keyBytes[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String,String> params = new HashMap();
        // The value is one of two ChatUtils.decodeWithKeyE constants, chosen by whether a given
        // package is installed.
        params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), ChatUtils.isPackageInstalled(ChatUtils.decodeWithKeyE(new byte[0], new byte[0])) ? ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) : ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
        // As above, but the value is chosen by the service's login state.
        params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), AppManager.getService().isLogin() ? ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) : ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) );
        try {
            String time = System.currentTimeMillis() + "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), ErrorReporter.getDeviceId());
            if(!TextUtils.isEmpty(time) && time.length() >= 5){
                // Takes the last five digits of the millisecond time; for example "123456789"
                // gives "56789". The length check guards substring against shorter strings.
                String str = time.substring(time.length() - 5, time.length());
                String s1 = ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + str;
                String s2 = ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + str;
                // DebugFlags.sign receives the device-ID JSON, two constant strings, and s1 and
                // s2, which each end with the same five digits.
                String s = DebugFlags.sign(jsonObject.toString(), ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), s1, s2);
                // The timestamp and signature are added together, and only when sign returns text;
                // any exception in this block is printed and both are left out.
                if(!TextUtils.isEmpty(s)){
                    params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), time);
                    params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String defaultValue = ChatUtils.decodeWithKeyE(new byte[0], new byte[0]);
        // A loginType value of exactly 100 selects defaultValue; any other value selects the
        // alternate constant.
        String accountValue = UserManager.getInstance().getCurrentUser().loginType.value != 100 ? ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) : defaultValue;
        params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), accountValue);
        // Sends an empty string when DeviceInfo2 reports a SIM, and a constant marker otherwise.
        String simID = !DeviceInfo2.hasSim() ? ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) : "";
        params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), simID);
        String simCountry = DeviceInfo2.getSimCountry();
        String networkCountryIso = DeviceInfo2.getNetworkCountry();
        String region = DeviceInfo2.getLocaleCountry();
        Location location = LocationService.getInstance().lastLocation();
        // 404.0 marks an unknown coordinate
        double lat = 404.0, lng = 404.0;
        // Without a live fix, falls back to the saved location string, which must split into
        // exactly two parts. If lat parses but lng throws, lat keeps its parsed value while lng
        // stays 404.0, so the geocoding check below still skips the lookup.
        if(location == null){
            String lastLocation = Preferences.getInstance(AppManager.getApplication()).getLastLocation();
            if(!TextUtils.isEmpty(lastLocation)){
                String[] data = lastLocation.split(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(data.length == 2){
                    try {
                        lat = Double.parseDouble(data[0]);
                        lng = Double.parseDouble(data[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // A live location always wins over the saved one.
            lng = location.getLongitude();
            lat = location.getLatitude();
        }
        String countryCode = "";
        // Geocoding runs only when both coordinates are known, and it asks for at most one result.
        // Any exception, or an empty result, is logged and leaves countryCode as "".
        if(lat != 404.0 && lng != 404.0) {
            Geocoder geocoder = new Geocoder(AppManager.getApplication(), Locale.getDefault());
            List<Address> result = null;
            try {
                result = geocoder.getFromLocation(lat, lng, 1);
                Address address = null;
                if (result != null && result.size() > 0) {
                    address = result.get(0);
                    // Only the first address's country code is used.
                    countryCode = address.getCountryCode();
                    FileLogger.logEvent(LOG_TAG, ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + result.size() + ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + address);
                } else {
                    FileLogger.logEvent(LOG_TAG, ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + (result == null ? ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) : result.size()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.logEvent(LOG_TAG, ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + e);
            }
        }
        // Each country field becomes "" when null or empty. The coordinates are joined with a
        // separator, so an unknown location is sent as the two 404.0 values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), TextUtils.isEmpty(simCountry) ? "" : simCountry);
            jsonObject.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), TextUtils.isEmpty(networkCountryIso) ? "" : networkCountryIso);
            jsonObject.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), lat + ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + lng);
            jsonObject.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), TextUtils.isEmpty(countryCode) ? "" : countryCode);
            jsonObject.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), TextUtils.isEmpty(region) ? "" : region);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), jsonObject.toString());
        // The signature from SignatureProvider is added last, just before the whole map is encoded
        // into the request body.
        params.put(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), SignatureProvider.getSignature());
        return ParamEncoder.encodeParams(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    @Override
    public int parseStatus(String result) {
        ConfigData configData;
        ItemLists itemLists;
        // These three decode results are discarded.
        ChatUtils.decodeWithKeyE(new byte[0], new byte[0]);
        ChatUtils.decodeWithKeyE(new byte[0], new byte[0]);
        ChatUtils.decodeWithKeyE(new byte[0], new byte[0]);
        FileLogger.logEvent(LOG_TAG, result);
        // TextUtils.isEmpty also treats null as empty, so a missing body returns 2 before any
        // parsing.
        if(TextUtils.isEmpty(result))
            return 2;
        try {
            // getJSONObject throws when the key is missing or not an object; the catch below then
            // returns 2, so the null check never takes its else branch.
            JSONObject jsonObject = new JSONObject(result).getJSONObject(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
            if(jsonObject != null){
                configData = new ConfigData();
                // status stays 1 when the key is absent.
                configData.status = jsonObject.optInt(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), 1);
                itemLists = new ItemLists();
                JSONArray jsonArray = jsonObject.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                ImageSize2 imageSize2;
                if(jsonArray != null){
                    // Each int is mapped through AppUtils.getPlaceholderInfo and null results are
                    // dropped, so a list can be shorter than its array. The same pattern fills the
                    // other three lists from separate keys.
                    for(int i = 0; i < jsonArray.length(); i++){
                        imageSize2 = AppUtils.getPlaceholderInfo(jsonArray.optInt(i));
                        if(imageSize2 != null)
                            itemLists.primaryItems.add(imageSize2);
                    }
                }
                jsonArray = jsonObject.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(jsonArray != null){
                    for(int i = 0; i < jsonArray.length(); i++){
                        imageSize2 = AppUtils.getPlaceholderInfo(jsonArray.optInt(i));
                        if(imageSize2 != null)
                            itemLists.secondaryItems.add(imageSize2);
                    }
                }
                jsonArray = jsonObject.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(jsonArray != null){
                    for(int i = 0; i < jsonArray.length(); i++){
                        imageSize2 = AppUtils.getPlaceholderInfo(jsonArray.optInt(i));
                        if(imageSize2 != null)
                            itemLists.tertiaryItems.add(imageSize2);
                    }
                }
                jsonArray = jsonObject.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(jsonArray != null){
                    for(int i = 0; i < jsonArray.length(); i++){
                        imageSize2 = AppUtils.getPlaceholderInfo(jsonArray.optInt(i));
                        if(imageSize2 != null)
                            itemLists.extraItems.add(imageSize2);
                    }
                }
                // When the entry object is absent, updateEntry gets the same null and -1 defaults
                // used for missing fields.
                JSONObject jsonObject2 = jsonObject.optJSONObject(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(jsonObject2 != null){
                    HomePageDataMgr.getInstance().updateEntry(jsonObject2.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), null),
                            jsonObject2.optInt(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), -1));
                }else
                    HomePageDataMgr.getInstance().updateEntry(null, -1);
                JSONArray ar = null;
                // tourist starts true and stays true when ob or its name array is absent. Once
                // that array exists it drops to false, and returns to true only if at least one
                // name passes ConstantMatcher. For example, an array whose names all fail gives
                // names "" and tourist false.
                boolean tourist = true;
                JSONObject ob = jsonObject.optJSONObject(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(ob != null){
                    ar = ob.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                    if(ar != null){
                        HomePageDataMgr.getInstance().tagListJson = ar.toString();
                        UserManager instance = UserManager.getInstance();
                        // The tag array is cached in Preferences only when they do not already
                        // contain the current user's token.
                        if (!Preferences.getInstance(AppManager.getApplication()).containsToken(instance.getToken())){
                            Preferences.getInstance(AppManager.getApplication()).saveCachedArray(ar.toString());
                        }
                    }
                    JSONArray ja = ob.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                    if(ja != null){
                        tourist = false;
                        List<String> nameList = new ArrayList<>();
                        for(int i = 0; i < ja.length(); i++){
                            JSONObject jo = ja.optJSONObject(i);
                            if(jo != null){
                                String name = jo.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                                // Duplicate names are skipped, so the first occurrence keeps its
                                // order.
                                if(name != null && ConstantMatcher.matchesConstant(name) && !nameList.contains(name))
                                    nameList.add(name);
                            }
                        }
                        String names = TextUtils.join(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), nameList);
                        if(!TextUtils.isEmpty(names))
                            tourist = true;
                        // The joined names are saved even when empty.
                        Preferences.getInstance(AppManager.getApplication()).saveNameList(names);
                    }
                    ja = ob.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                    // An absent or empty array is stored as "".
                    Preferences.getInstance(AppManager.getApplication()).saveOptionalArray((ja != null && ja.length() > 0) ? ja.toString() : "");
                }
                JSONArray jsNums = jsonObject.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                JSONObject jsonObj = jsonObject.optJSONObject(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(jsNums != null){
                    List<Integer> numList = new ArrayList<>();
                    for(int i = 0; i < jsNums.length(); i++){
                        int num = jsNums.optInt(i);
                        // The number 6 is kept only when tourist is true. For a verified account,
                        // a number equal to the constant string is dropped as well. For example,
                        // with tourist false, [6, 3] becomes [3].
                        if((num != 6 || tourist) && (!LivePrepareFragment.isAccountVerified() || !ChatUtils.decodeWithKeyE(new byte[0], new byte[0]).equals("" + num)))
                            numList.add(num);
                    }
                    // Nothing is saved when the filtered list is empty. jsonObj is saved, and
                    // ConfigCache.loadEntries runs, only in that case and only when jsonObj
                    // exists; the save happens before the load.
                    if(!numList.isEmpty()){
                        String sNum = TextUtils.join(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), numList);
                        FileLogger.logEvent(LOG_TAG, ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + sNum);
                        Preferences.getInstance(AppManager.getApplication()).saveIntList(sNum);
                        if(jsonObj != null) {
                            Preferences.getInstance(AppManager.getApplication()).saveJsonObject(jsonObj.toString());
                            ConfigCache.loadEntries();
                        }
                    }
                }
                jsNums = jsonObject.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                if(jsNums != null){
                    List<Integer> numList = new ArrayList<>();
                    for(int i = 0; i < jsNums.length(); i++){
                        int num = jsNums.optInt(i);
                        // This list is all-or-nothing: the first invalid or repeated number is
                        // logged and clears the list, so nothing is saved. For example, [2, 2]
                        // stops at the second 2.
                        if(AbstractSocialPage.isValidType(num) && !numList.contains(num))
                            numList.add(num);
                        else{
                            FileLogger.logEvent(LOG_TAG, ChatUtils.decodeWithKeyE(new byte[0], new byte[0]) + num);
                            numList.clear();
                            break;
                        }
                    }
                    if(!numList.isEmpty()){
                        String sNum = TextUtils.join(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), numList);
                        Preferences.getInstance(AppManager.getApplication()).saveIdList(sNum);
                    }
                }
                JSONArray emojiJa = jsonObject.optJSONArray(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                // The array is stored as its raw JSON text.
                if(emojiJa != null)
                    Preferences.getInstance(AppManager.getApplication()).saveJsonArray(emojiJa.toString());
                configData.e = itemLists;
                configData.c = jsonObject.optInt(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                configData.d = jsonObject.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                configData.b = jsonObject.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                String id = jsonObject.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                // The device ID override is set only when the server sends a non-empty value.
                if(!TextUtils.isEmpty(id))
                    DeviceInfo2.setOverrideId(id);
                JSONObject amapInfo = jsonObject.optJSONObject(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                // These four fields stay null when the nested object is absent.
                if(amapInfo != null){
                    configData.f = amapInfo.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                    configData.g = amapInfo.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                    configData.h = amapInfo.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                    configData.i = amapInfo.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                }
                String region = jsonObject.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                // A non-empty region both overrides DeviceInfo2's region and is saved in
                // Preferences.
                if (!TextUtils.isEmpty(region)) {
                    DeviceInfo2.setOverrideRegion(region);
                    Preferences.getInstance(AppManager.getApplication()).saveExtra(region);
                }
                String imei = jsonObject.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]), "");
                String keyIn = jsonObject.optString(ChatUtils.decodeWithKeyE(new byte[0], new byte[0]));
                // Both values default to "" and are passed to the service even when empty.
                AppManager.getService().storeValues(imei,keyIn);
                // The parsed ConfigData reaches the base request through setTag before 1 is
                // returned.
                setTag(configData);
            }else
                return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    /**
     * Holds the values parsed by parseStatus. status defaults to 1, and the ItemLists are assigned
     * to e.
     */
    public static class ConfigData{
        public int status = 1;
        public String b;
        public int c;
        public String d;
        public ItemLists e;
        public String f;
        public String g;
        public String h;
        public String i;
    }
}
