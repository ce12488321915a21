/*
 * Wraps a game-matching notification built either from bytes of JSON text or from a Parcel. The
 * byte constructor reads an integer type and takes a nested object. parseJsonByType turns that
 * object into one of the GameMatchConstants beans, with getUserFromJson supplying the two users of
 * a match result. The base class then reads shared fields from the same JSON. The Parcel
 * constructor reads the type first and uses it to pick the bean class to read, so the Parcel must
 * hold the type, then the bean, then the common data. Send and show probabilities are fixed at 0.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.game.match.dao.GameBean;
import com.beldetia.game.match.message.GameMatchConstants;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class GameMatchMessage extends BaseContent {

    /**
     * Tag returned by getMessageTag, built once in the static block below.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode with a repeating mask
        byte[] tagBytes = {};
        byte[] tagMask = {(byte) 0xc0, (byte) 0x1e};
        // The mask index restarts at 0 after its last entry, so with a two-byte mask, positions 0
        // to 4 use entries 0, 1, 0, 1, 0. The resulting bytes are read as UTF-8.
        for (int pos = 0, maskPos = 0; pos < tagBytes.length; pos++, maskPos++) {
            if (maskPos >= tagMask.length) {
                maskPos = 0;
            }
            tagBytes[pos] ^= tagMask[maskPos];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Integer notification type; in both constructors it selects which bean class is produced.
     */
    private int messageType;

    /**
     * Null when the nested object is missing, the type is not handled, or parsing threw.
     */
    private Parcelable messageBean;


    @Override
    public double probabilityOfSend(int unused) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int unused) {
        return 0;
    }

    public GameMatchMessage(byte[] data) {

        try {
            // The charset name comes from CryptoTables; a name the platform does not support
            // throws and lands in the catch below.
            String jsonStr = new String(data, CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) 0x2c, (byte) 0x30}));

            JSONObject jsonObject = new JSONObject(jsonStr);

            // optInt gives 0 for a missing key, and 0 matches no case in parseJsonByType, so the
            // bean stays null.
            messageType = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));  //通知类型

            String data2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

            String jsonStr2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

            jsonStr2 = jsonObject.toString();

            // The nested payload may be absent; parseJsonByType returns null for a null object.
            JSONObject jsonObject2 = jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

            messageBean = parseJsonByType(messageType, jsonObject2);

            // Runs after the bean is parsed, so an exception while parsing also skips the common
            // fields.
            readCommonDataFromJson(jsonObject);

        } catch (Throwable t) {
            // Any failure, whether a JSONException or a runtime exception, is only printed; the
            // object keeps whatever was set before the throw.
            t.printStackTrace();
        }
    }

    /**
     * Types 10001, 10005, 10006 and 10007 share MatchBean, 10002 builds MatchSuccessBean and 10004
     * builds InviteSuccessBean. Any other type, 10003 included, returns null.
     */
    private Parcelable parseJsonByType(int type, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return null;

        switch (type) {
            case 10001:
            case 10005:
            case 10006:
            case 10007:
                GameMatchConstants.MatchBean matchBean = new GameMatchConstants.MatchBean();

                // XOR-decode the keys with a repeating mask
                byte[] firstKey = {};
                // Each key is built by XOR with a two-byte mask that repeats across the key bytes,
                // then read as UTF-8.
                byte[] firstMask = {(byte) 0x67, (byte) 0x03};
                for (int pos = 0, maskPos = 0; pos < firstKey.length; pos++, maskPos++) {
                    if (maskPos >= firstMask.length) {
                        maskPos = 0;
                    }
                    firstKey[pos] ^= firstMask[maskPos];
                }
                matchBean.gameId = jsonObject.optString(new String(firstKey, StandardCharsets.UTF_8));

                byte[] secondKey = {};
                byte[] secondMask = {(byte) 0xb2, (byte) 0xe0};
                for (int pos = 0, maskPos = 0; pos < secondKey.length; pos++, maskPos++) {
                    if (maskPos >= secondMask.length) {
                        maskPos = 0;
                    }
                    secondKey[pos] ^= secondMask[maskPos];
                }
                // optLong gives 0 when the key is missing.
                matchBean.matchTime = jsonObject.optLong(new String(secondKey, StandardCharsets.UTF_8));
                return matchBean;

            case 10002:
                GameMatchConstants.MatchSuccessBean matchSuccess = new GameMatchConstants.MatchSuccessBean();


                matchSuccess.roomId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                matchSuccess.channelId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                matchSuccess.startTime = jsonObject.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                matchSuccess.mode = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                matchSuccess.extra = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

                // GameBean.fromJson receives null when the nested game object is missing.
                matchSuccess.game = GameBean.fromJson(jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));// GameBean


                // Users are read by position: index 0 becomes firstUser and index 1 becomes
                // secondUser. A missing array makes the next call throw NullPointerException, and
                // an array with fewer than two entries makes getJSONObject throw JSONException.
                // Either way the constructor's catch leaves messageBean null.
                JSONArray jsonArray = jsonObject.optJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                matchSuccess.firstUser = getUserFromJson(jsonArray.getJSONObject(0));
                matchSuccess.secondUser = getUserFromJson(jsonArray.getJSONObject(1));

                return matchSuccess;

            case 10004:
                GameMatchConstants.InviteSuccessBean inviteSuccess = new GameMatchConstants.InviteSuccessBean();

                inviteSuccess.inviterUid = jsonObject.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                inviteSuccess.inviteeUid = jsonObject.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                inviteSuccess.inviteTime = jsonObject.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

                inviteSuccess.gameId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                return inviteSuccess;


        }
        return null;
    }

    /**
     * A missing key gives an empty string for text fields, 0 for level and 1 for gender.
     */
    private GameMatchConstants.User getUserFromJson(JSONObject jsonObject) {
        GameMatchConstants.User user = new GameMatchConstants.User();

        user.userId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
        user.level = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
        user.avatar = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
        user.gender = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 1);
        user.nickname = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
        user.extra = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");

        return user;
    }

    public Parcelable getMessageBean() {
        return messageBean;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getType() {
        return messageType;
    }

    /**
     * The type is read first because it decides which class ParcelUtils reads the bean as. Unlike
     * parseJsonByType, 10003 maps to InviteBean here, and unknown types fall back to MatchBean.
     * Common data is read last, so the writing side must use the same order.
     */
    public GameMatchMessage(Parcel in) {
        messageType = ParcelUtils.readIntFromParcel(in);
        String tag = GameMatchConstants.TAG;

        Class<? extends Parcelable> clz = null;
        switch (messageType) {
            case 10001:
            case 10005:
            case 10006:
            case 10007:
                clz = GameMatchConstants.MatchBean.class;
                break;
            case 10002:
                clz = GameMatchConstants.MatchSuccessBean.class;
                break;
            case 10003:
                clz = GameMatchConstants.InviteBean.class;
                break;
            case 10004:
                clz = GameMatchConstants.InviteSuccessBean.class;
                break;
            default:
                clz = GameMatchConstants.MatchBean.class;
        }
        messageBean = ParcelUtils.readFromParcel(in, clz);

        readCommonDataFromParcel(in);
    }
}
