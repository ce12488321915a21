/*
 * Holds a PK result message parsed from JSON: a PK id, two host uids, the other host's name, both
 * hosts' scores and a win status. The string constructor fills the fields with opt accessors and
 * drops parse errors, leaving default values. getChatText chooses among six formatted strings
 * using two viewer cases and the three status constants. The scores are only stored and printed by
 * toString; getChatText does not read them.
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

import app.util.CryptoTables;

import app.core3.AppManager;

import app.res.ResourceProvider;

@SuppressLint("ParcelCreator")
public class PKSuperScreenMessage extends AbsBaseMsgContent {

    /**
     * The values getChatText compares winStatus against; any other value falls through to the
     * empty result.
     */
    public static final int STATUS_DRAW = 0;
    public static final int STATUS_WIN = 1;
    public static final int STATUS_LOSS = 2;

    public static final String CM_MESSAGE_TAG;
    private String pkId;
    private String myHostUid;
    private String otherHostUid;
    private String otherHostName;
    private int myHostScore;
    private int otherHostScore;
    /**
     * A missing key gives 0, which equals STATUS_DRAW, so a message without a status reads as a
     * draw.
     */
    private int winStatus;

    // XOR-decodes the message tag
    static {
        byte[] data = {};
        byte[] key = {-51, 30};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Repeating-key XOR: keyIndex resets to 0 at the key length, so the two key bytes
        // alternate across the data; the String must be built after this loop because the array is
        // changed in place.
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

    public PKSuperScreenMessage() {
    }

    /**
     * If the string cannot be parsed, all String fields stay null and all ints stay 0, so
     * winStatus also reads as a draw.
     */
    public PKSuperScreenMessage(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            pkId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{78, 124}));//pkid
            myHostUid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            otherHostUid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//主播信息
            otherHostName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//主播信息
            myHostScore = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//主播信息
            otherHostScore = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));//主播信息
            winStatus = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException ignored) {
        }

    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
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

    public int getMyHostScore() {
        return myHostScore;
    }

    public void setMyHostScore(int myHostScore) {
        this.myHostScore = myHostScore;
    }

    public int getOtherHostScore() {
        return otherHostScore;
    }

    public void setOtherHostScore(int otherHostScore) {
        this.otherHostScore = otherHostScore;
    }

    public int getWinStatus() {
        return winStatus;
    }

    public void setWinStatus(int winStatus) {
        this.winStatus = winStatus;
    }

    /**
     * In the token case the template is filled with otherHostName; in the second case it is filled
     * with the caller's ridiculeHostName. Example: myHostUid equals ridiculeHUid but not the
     * token, and winStatus is 2, so R.string.hjo is formatted with ridiculeHostName.
     */
    public String getChatText(String ridiculeHUid, String ridiculeHostName) {
        String token = UserManager.INSTANCE.getToken();
        AppManager.getAppContext();
        // TextUtils.equals treats two nulls as equal, so a null myHostUid matches a null token and
        // takes this first branch.
        if (TextUtils.equals(myHostUid, token)) {
            if (winStatus == STATUS_WIN) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjs,  otherHostName);
            } else if (winStatus == STATUS_LOSS) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjr,  otherHostName);
            } else if (winStatus == STATUS_DRAW) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjq,  otherHostName);
            }
        } else if (TextUtils.equals(myHostUid, ridiculeHUid)) {
            if (winStatus == STATUS_WIN) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjp,  ridiculeHostName);
            } else if (winStatus == STATUS_LOSS) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjo,  ridiculeHostName);
            } else if (winStatus == STATUS_DRAW) {
                return ResourceProvider.getInstance().getFormattedString(R.string.hjn,  ridiculeHostName);
            }
        }

        // Reached when neither uid check matches, or when winStatus is outside 0 to 2, for example
        // 3.
        return "";
    }

    @Override
    public String toString() {
        // Unlike in the other dumps, the numeric scores and winStatus are each followed by a quote
        // character; the closing brace ends the output.
        return new StringBuilder()
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(pkId)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(myHostUid).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(otherHostUid)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(otherHostName)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(myHostScore)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(otherHostScore)
                .append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(winStatus)
                .append('}').toString();
    }

}
