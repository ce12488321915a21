/*
 * Holds a PK ridicule message parsed from JSON: a PK id, a first-send flag, two host uids and a
 * host name, a target host uid, the initiator, two image values and a diamond count. The string
 * constructor fills these fields with opt accessors and drops parse errors. getChatText picks a
 * formatted chat line by checking whether myHostUid matches the session token or a uid passed in
 * by the caller. needShowBtn decides on a button from the same fields, and createGiftInfo wraps
 * ridiculeIcon in a Product. None of these three methods assigns fields, so callers may use them
 * in any order after construction.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.session.UserManager;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.Product;

import app.util.CryptoTables;

import app.core3.AppManager;

import app.res.ResourceProvider;

/**
 * 嘲讽消息
 */
@SuppressLint("ParcelCreator")
public class PKRidiculeMsgContent extends AbsBaseMsgContent {

    /**
     * Set once in the static block below and returned by getCMMessageTag for every instance.
     */
    public static final String CM_MESSAGE_TAG;
    private String pkId;
    /**
     * needShowBtn compares this with 1; any other value, including the default 0 for a missing
     * key, gives false.
     */
    private int isFirstSend;
    private String myHostUid;
    private String otherHostUid;
    private String otherHostName;
    private String ridiculeHostUid;
    private String initiatorUid;
    private String initiatorName;
    private String ridiculeThumbnail;
    private String ridiculeIcon;
    /**
     * Read with optLong, so a missing key gives 0; getChatText turns it into text with
     * String.valueOf before formatting.
     */
    private long diamond;

    // XOR-decodes the message tag
    static {
        byte[] data = {};
        byte[] key = {-52, -53};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Repeating-key XOR: keyIndex goes back to 0 when it reaches the two-byte key length, so
        // even positions use key[0] and odd positions use key[1]; the String must be built after
        // this loop because the array is changed in place.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    public PKRidiculeMsgContent() {
    }

    /**
     * Unlike the start message, this constructor does not call readCommonDataFromJson. If the
     * string cannot be parsed, every String field stays null and every number stays 0, because the
     * exception is dropped before any assignment.
     */
    public PKRidiculeMsgContent(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // opt accessors give 0 or empty text for missing keys, so a partial message still
            // fills the keys that are present.
            isFirstSend = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{15, -3}));
            pkId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//pkid
            myHostUid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            otherHostUid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//主播信息
            otherHostName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//主播信息
            ridiculeHostUid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//主播信息

            initiatorUid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            initiatorName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

            ridiculeThumbnail = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            ridiculeIcon = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

            diamond = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException ignored) {
        }

    }

    /**
     * Sets only heading, from ridiculeIcon; every other Product field keeps the value left by the
     * no-argument Product constructor.
     */
    public Product createGiftInfo() {
        Product giftInfo = new Product();
        giftInfo.heading = getRidiculeIcon();
        return giftInfo;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }


    public int getIsFirstSend() {
        return isFirstSend;
    }

    public void setIsFirstSend(int isFirstSend) {
        this.isFirstSend = isFirstSend;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getMyHostUid() {
        return myHostUid;
    }

    public void setMyHostUid(String myHostUid) {
        this.myHostUid = myHostUid;
    }

    public String getOtherHostUid() {
        return otherHostUid;
    }

    public void setOtherHostUid(String otherHostUid) {
        this.otherHostUid = otherHostUid;
    }

    public String getOtherHostName() {
        return otherHostName;
    }

    public void setOtherHostName(String otherHostName) {
        this.otherHostName = otherHostName;
    }

    public String getRidiculeHostUid() {
        return ridiculeHostUid;
    }

    public void setRidiculeHostUid(String ridiculeHostUid) {
        this.ridiculeHostUid = ridiculeHostUid;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public String getInitiatorUid() {
        return initiatorUid;
    }

    public void setInitiatorUid(String initiatorUid) {
        this.initiatorUid = initiatorUid;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public String getRidiculeThumbnail() {
        return ridiculeThumbnail;
    }

    public void setRidiculeThumbnail(String ridiculeThumbnail) {
        this.ridiculeThumbnail = ridiculeThumbnail;
    }

    public String getRidiculeIcon() {
        return ridiculeIcon;
    }

    public void setRidiculeIcon(String ridiculeIcon) {
        this.ridiculeIcon = ridiculeIcon;
    }


    public String getChatText(String ridiculeHUid, String ridiculeHostName) {
        String token = UserManager.INSTANCE.getToken();
        AppManager.getAppContext();
        // There are two viewer cases: myHostUid equals the session token, or else myHostUid equals
        // ridiculeHUid. TextUtils.equals treats two nulls as equal, so a null myHostUid matches a
        // null token.
        if (TextUtils.equals(myHostUid, token)) {
            // The target is checked against myHostUid before otherHostUid, so if both uids were
            // the same, this first branch would be taken.
            if (TextUtils.equals(ridiculeHostUid, myHostUid)) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjc,  initiatorName);
            } else if (TextUtils.equals(ridiculeHostUid, otherHostUid)) {
                // Example: token "u1", myHostUid "u1", and ridiculeHostUid and otherHostUid both
                // "u2" reach this line. It formats hje with initiatorName, otherHostName and
                // diamond 500 passed as "500".
                return ResourceProvider.getInstance().getFormattedString(R.string.hje, initiatorName, otherHostName, String.valueOf(diamond));
            }
        } else if (TextUtils.equals(myHostUid, ridiculeHUid)) {
            if (TextUtils.equals(ridiculeHostUid, myHostUid)) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjb,  initiatorName);
            } else if (TextUtils.equals(ridiculeHostUid, otherHostUid)) {
                // Same target test as the token case, but this template gets no diamond argument.
                return ResourceProvider.getInstance().getFormattedString(R.string.hjd, initiatorName, otherHostName);
            }
        }

        // Reached when neither viewer check matches, or when ridiculeHostUid equals neither host
        // uid.
        return "";
    }

    /**
     * Example: ridiUid "u1", myHostUid "u1", ridiculeHostUid "u1" and isFirstSend 1 give true.
     * Changing isFirstSend to 0, or ridiculeHostUid to "u2", gives false.
     */
    public boolean needShowBtn(String ridiUid) {
        if (TextUtils.equals(myHostUid, ridiUid)) {
            if (TextUtils.equals(ridiculeHostUid, myHostUid) && isFirstSend == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Each label from CryptoTables.tableI is followed by its value. isFirstSend and diamond
        // get no closing quote, and the final brace closes the dump.
        return new StringBuilder()
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(pkId)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(isFirstSend)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(myHostUid).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(otherHostUid)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(otherHostName).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(ridiculeHostUid).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(initiatorUid)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(initiatorName)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(ridiculeThumbnail).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(ridiculeIcon)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(diamond).append('}').toString();
    }

}
