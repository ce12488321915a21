/*
 * Requests a page of user profiles from an endpoint chosen by type. getPath picks one of two
 * decoded suffixes, and getSecret encodes only pageSize. parseStatus logs the raw reply, then maps
 * each array element to a UserProfile with levels, admin flags and avatar frame info, storing the
 * list in tag. Any JSON error, including a required field missing from one element, makes the
 * whole parse log the exception and return 2. The callback is stored exactly as passed, with no
 * NoOpCallback substitute.
 */
package app.request13;

import app.analytics.Logger2;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ProfileHolder;
import app.session.ThemeStyle;
import app.session.UserProfile;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest2 extends ApiClient.BaseRequest {
    /**
     * Selects the endpoint in getPath: 1 chooses one suffix and every other value the other. It is
     * not sent as a request parameter.
     */
    public int type;
    /**
     * Encoded into the request parameters by getSecret.
     */
    public int pageSize;

    public MessageListRequest2(int type, int pageSize, ResultCallback callback) {
        super(true);
        signRequest = true;
        this.type = type;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        try {
            // The raw response is logged and reported before any parsing, so even replies that
            // fail later are recorded.
            Logger2.logWithReport(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{126, -66})
                    , CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + response, true);
            // There is no empty-text check here: empty or invalid text throws JSONException and
            // ends in the catch block with 2.
            JSONObject json = new JSONObject(response);
            List<UserProfile> userProfiles = new ArrayList<>();
            // The array is read before the status check but used only once the status is 200 and
            // the array exists. A missing array yields 2, whereas the group requests accept a
            // missing list.
            JSONArray jsonArray = json.optJSONArray(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}));
            if (json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            if (jsonArray == null) {
                return 2;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                UserProfile userProfile = new UserProfile();
                // getString and getInt throw when a field is missing or cannot be converted, so
                // one incomplete element drops the whole page rather than just that entry.
                userProfile.userId = object.getString(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{34, 106}));
                userProfile.nickname = object.getString(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));
                userProfile.gender = object.getString(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));
                userProfile.signature = object.getString(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));
                userProfile.age = object.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                userProfile.roomLevel = object.getInt(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));
                userProfile.richLevel = object.getInt(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));
                int role = object.getInt(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));
                // Only the role values 50001 and 50008 mark a user as admin; for example, 50008
                // gives true and 50002 gives false.
                userProfile.isAdmin = (role == 50001 || role == 50008);
                // adminLevel is optional and becomes 0 when absent.
                userProfile.adminLevel = object.optInt(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));
                // The avatar frame field is optional, and optJSONObject gives null when it is
                // absent. That value goes to ThemeStyle.parse, and the result is wrapped in a
                // fresh ResponseInfo as payInfo.
                ProfileHolder.ResponseInfo avatarFrameInfo = new ProfileHolder.ResponseInfo();
                avatarFrameInfo.payInfo = ThemeStyle.parse(object.optJSONObject(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{})));
                userProfile.avatarFrameInfo = avatarFrameInfo;
                userProfiles.add(userProfile);
            }
            // tag is replaced only after every element parses, so an exception leaves the previous
            // tag as it was.
            tag = userProfiles;
            return 1;
        } catch (JSONException e) {
            byte[] tagBytes = {};
            byte[] tagKey = {73, 95};
            // XOR with the repeating key
            for (int i = 0, keyIndex = 0; i < tagBytes.length; i++, keyIndex++) {
                if (keyIndex >= tagKey.length) {
                    keyIndex = 0;
                }
                tagBytes[i] ^= tagKey[keyIndex];
            }
            String logTag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = {};
            byte[] messageKey = {19, 70};
            for (int i = 0, keyIndex = 0; i < messageBytes.length; i++, keyIndex++) {
                if (keyIndex >= messageKey.length) {
                    keyIndex = 0;
                }
                messageBytes[i] ^= messageKey[keyIndex];
            }
            // The exception text is appended to the decoded message, and true is passed just as in
            // the report at the start of parsing.
            Logger2.logMessage(logTag,
                    new String(messageBytes, StandardCharsets.UTF_8) + e, true);
            return 2;
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // The decoded prefix is appended to the base URL. A new builder made from that prefix then
        // receives the suffix chosen by type.
        String prefix = TextBuilder.appendDecoded(CryptoTables.tableL, new byte[]{}, new byte[]{}, builder);
        String path;
        if (type == 1) {
            StringBuilder pathBuilder = TextBuilder.builderOf(prefix);
            path = TextBuilder.appendDecoded(CryptoTables.tableL,
                    new byte[]{},
                    new byte[]{}, pathBuilder);
        } else {
            StringBuilder pathBuilder = TextBuilder.builderOf(prefix);
            path = TextBuilder.appendDecoded(CryptoTables.tableL, new byte[]{},
                    new byte[]{}, pathBuilder);
        }
        return path;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> stringMap = new HashMap<>();
        byte[] nameBytes = {};
        byte[] nameKey = {-44, -115};
        for (int i = 0, keyIndex = 0; i < nameBytes.length; i++, keyIndex++) {
            if (keyIndex >= nameKey.length) {
                keyIndex = 0;
            }
            nameBytes[i] ^= nameKey[keyIndex];
        }
        String name = new String(nameBytes, StandardCharsets.UTF_8);
        // pageSize, an empty string and the decoded name go to ViewHelper.appendAndPut together
        // with the map, which is then encoded. No common report parameters are added here.
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", stringMap, name);
        return ParamEncoder.encode(stringMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
