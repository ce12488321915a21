/*
 * Carries a gift lottery reward notice: the receiving user, the reward name and image, a day count
 * and a quantity, all kept as strings. It can be filled from a JSON string or created empty and
 * filled through setters. getCMMessageTag returns the tag built in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class SendGiftLotteryCardMessage extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decoded with a repeating key
        byte[] data = {};
        byte[] key = {-117, -104};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // k restarts at 0 after the last key byte, so byte i is XORed with key[i % 2].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }
    

    /**
     * Numeric-looking values such as this one are kept as strings, exactly as optString returned
     * them.
     */
    public String dayNum;
    public String quantity;
    public String rewardImage;
    public String rewardName;
    public String userId;
    public String userName;

    /**
     * Leaves every field null until the setters are called.
     */
    public SendGiftLotteryCardMessage() {
    }

    public SendGiftLotteryCardMessage(String responseInfo) {
        try {
            // optString does not throw, so only building the JSONObject can fail; in that case
            // every field stays null. A key that is merely missing gives an empty string rather
            // than null.
            JSONObject jsonObject = new JSONObject(responseInfo);
            userId = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] { 93, 41 })));
            userName = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            rewardName = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            rewardImage = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            dayNum = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            quantity = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));

        } catch (JSONException e) {
            // XOR-decoded with a repeating key
            byte[] tagData = {};
            byte[] key = {101, 23};
            int length = tagData.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                tagData[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Neither this string nor the exception message is kept, so the failure is not
            // reported to the caller.
            new String(tagData, charset);
            e.getMessage();
        }
    }

    public String getDayNum() {
        return dayNum;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRewardImage(String rewardImage) {
        this.rewardImage = rewardImage;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    /**
     * Overrides the base class setter but only stores the value in this class's own userId field.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
