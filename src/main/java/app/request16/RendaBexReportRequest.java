/*
 * Reports the outcome of a finished PK match. The constructor keeps the room id, game id, game
 * info and the opponent's user data; getSecret builds a parameter map holding roomId, gameId, the
 * current token and one JSON string describing the match, then encodes it with ParamEncoder. That
 * JSON holds an array of two player objects, the local user first and the other user second, each
 * with on-screen slot geometry and stream size, followed by game-level fields taken from gameInfo.
 * parseStatus only checks the reply's status code and never sets tag.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.battle.Logger2;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.layout2.LayoutRects;

import com.app.immsg.bean.RendaBexInfoData;
import com.app.immsg.bean.RendaBexUserData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK结束后数据上报接口
 */
public class RendaBexReportRequest extends ApiClient.BaseRequest {

    public RendaBexInfoData gameInfo;
    public RendaBexUserData userInfo;
    public String gameId, roomId;

    public RendaBexReportRequest(boolean async, String roomId, String gameId, RendaBexInfoData gameInfo, RendaBexUserData userInfo, ResultCallback callback) {
        // A decoded message is logged on each construction, before any field is assigned.
        super(async);
        String message = xorDecode(new byte[]{},new byte[]{-58, 5});
        FileLogger.e(Logger2.TAG, message);
        this.roomId = roomId;
        this.gameId = gameId;
        this.gameInfo = gameInfo;
        this.userInfo = userInfo;
        this.customParse = true;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String response) {
        XorCodec codec = CryptoTables.codec;
        // The raw response, including a null one, is logged before the emptiness check.
        String message = TextBuilder.appendXorCodecAndString(codec,new byte[]{},new byte[]{}, new StringBuilder(),response);
        FileLogger.e(Logger2.TAG, message);
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(codec.decode(new byte[]{},new byte[]{}));
            // Only the status code decides success; the data object is looked up but nothing from
            // it is kept.
            if (code == 200) {
                json.optJSONObject(codec.decode(new byte[]{},new byte[]{}));
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{},new byte[]{-114, 19});
    }

    @Override
    public String getSecret() {
        // The outer map carries roomId, gameId and the current token; concatenating the token with
        // an empty string sends a null token as the text null.
        HashMap<String, String> params = new HashMap<>();
        params.put(CryptoTables.decode(new byte[]{},new byte[]{}), roomId);
        params.put(CryptoTables.decode(new byte[]{},new byte[]{}), gameId);
        params.put(CryptoTables.decode(new byte[]{},new byte[]{}), "" +
                UserManager.getInstance().getToken());

        // The array gets exactly two entries in a fixed order: the local player's object, then the
        // other player's.
        JSONArray array = new JSONArray();

        JSONObject info = new JSONObject();
        JSONObject localInfo = new JSONObject();
        try {
            // Geometry for the local side comes from LayoutRects slot 0; the stream width and
            // height from app.ads.query.Logger2 are the same values written again into the second
            // entry.
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(0).left);
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(0).top);
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(0).width());
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(0).height());
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), app.ads.query.Logger2.streamWidth);
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), app.ads.query.Logger2.streamHeight);
            // Token, user id and nickname come from UserManager, so a current user must exist when
            // getSecret is called.
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), UserManager.getInstance().getToken());
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), UserManager.getInstance().getCurrentUser().userId);
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), "" + gameId);
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), UserManager.getInstance().getCurrentUser().nickname);
            // A constant 0 is written here for the local player, while the second entry carries
            // userInfo.getScore() as a string instead.
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), 0);
            localInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), roomId);
            array.put(localInfo);

            JSONObject otherInfo = new JSONObject();
            // The second entry uses slot 1 geometry and fields read from userInfo, so userInfo
            // must be non-null by this point; a NullPointerException is not caught by the
            // JSONException handler.
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(1).left);
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(1).top);
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(1).width());
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), LayoutRects.slotRect(1).height());
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), app.ads.query.Logger2.streamWidth);
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), app.ads.query.Logger2.streamHeight);
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), userInfo.getUserId());
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), userInfo.getNickname());
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), "" + gameId);
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), userInfo.getRegion());
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), "" + userInfo.getScore());
            otherInfo.put(CryptoTables.decode(new byte[]{},new byte[]{}), userInfo.getCountry());
            array.put(otherInfo);

            // The player array and the game's id, title and image URL complete the info object;
            // the empty-string concatenation turns a null title or URL into the text null.
            info.put(CryptoTables.decode(new byte[]{},new byte[]{}), array);
            info.put(CryptoTables.decode(new byte[]{},new byte[]{}), "" + gameId);
            info.put(CryptoTables.decode(new byte[]{},new byte[]{}), "" + gameInfo.getTitle());
            info.put(CryptoTables.decode(new byte[]{},new byte[]{}), "" + gameInfo.getImageUrl());
        } catch (JSONException e) {
            // If any put throws, building stops there and the partly filled info object is still
            // sent below.
            e.printStackTrace();
        }

        // info travels as one JSON string value inside the parameter map and is encoded together
        // with the other entries.
        params.put(CryptoTables.decode(new byte[]{},new byte[]{}), info.toString());

        return app.async.pool.ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // Decodes an obfuscated string by XOR-ing it in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 at the key's end, so a 3-byte input with a 2-byte key uses key
        // indexes 0, 1, 0; the input array is overwritten in place.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
