/*
 * Holds a dialog message parsed from a JSON string into a config object, a user id, an excluded
 * user id and a list of areas, which getters expose. Parsing follows the letter message, but this
 * type reports its tag through getCMMessageTag and decodes its JSON keys with
 * CryptoTables.xorCodec. toString joins fixed text, the config object and the uid.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.activitedialog.bean.ActiveConfigBean;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.TextBuilder;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class ActiveDialogMsgContent extends AbsBaseMsgContent {


    /**
     * Decoded once at class load. getCMMessageTag returns this same string each time.
     */
    public static final String CM_MESSAGE_TAG = decodeXor(new byte[]{}, new byte[]{-119, -8});
    public String mExcludeUid;
    public List<String> mAreas;
    public ActiveConfigBean mActiveConfigBean;
    public String mUid;


    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }


    /**
     * A missing config key makes getString throw, which skips every later assignment, so the uid,
     * excluded uid and areas stay null. The opt calls give an empty string for absent keys
     * instead.
     */
    public ActiveDialogMsgContent(String jsonStr){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            mActiveConfigBean = ActiveConfigBean.a( jsonObject.getString(CryptoTables.xorCodec.decode(new byte[]{54, 55, 59, 62, 60, 63},new byte[]{85, 88})));
            mUid = jsonObject.optString(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{}));
            mExcludeUid = jsonObject.optString(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{}));
            JSONArray areasJsonArr = jsonObject.optJSONArray(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{}));
            int len;
            // The areas list exists only for a present, non-empty array and leaves out empty
            // entries, e.g. ["x", ""] gives [x].
            if(areasJsonArr!=null && (len=areasJsonArr.length())>0){
                mAreas = new ArrayList<>();
                for(int i=0;i<len;i++){
                    String tempStr = areasJsonArr.optString(i);
                    if(!TextUtils.isEmpty(tempStr)) {
                        mAreas.add(tempStr);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    public ActiveConfigBean getActiveConfigBean() {
        return mActiveConfigBean;
    }

    public String getUid() {
        return mUid;
    }

    public String getExcludeUid() {
        return mExcludeUid;
    }

    public List<String> getAreas() {
        return mAreas;
    }

    @Override
    public String toString() {
        // A fixed prefix comes first, then the config object's own toString (or "null" when it is
        // unset), then a separator. TextBuilder.appendTail then receives the builder with mUid, a
        // single quote and a closing brace, and its result is what this method returns.
        StringBuilder builder = new StringBuilder()
                .append(decodeXor(new byte[]{}, new byte[]{18, -88}))
                .append(mActiveConfigBean)
                .append(decodeXor(new byte[]{}, new byte[]{8, 70}));
        return TextBuilder.appendTail(builder, mUid, '\'', '}');
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // k restarts at 0 whenever it reaches key.length, so the key repeats along the data. A
        // 3-byte input with a 2-byte key uses key[0], key[1], key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
