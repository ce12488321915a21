/*
 * Wraps recharge offer data parsed from a JSON string into a RechargeOffersBean exposed through
 * getData, and reports a tag built once by XORing a byte array with a repeating two-byte key.
 */
package com.app.immsg.msg;

import android.text.TextUtils;

import com.app.immsg.bean.RechargeOffersBean;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RechargeOffersMessageContent extends AbsBaseMsgContent  {
    public static final String CM_MESSAGE_TAG;
    static {
        byte[] encoded = {};
        byte[] key = {114, 99};
        int encodedLen = encoded.length;
        int keyLen = key.length; int i = 0, k = 0;
        while(i < encodedLen) {
            if(k >= keyLen) k= 0;
            encoded[i] ^= key[k];
            i++; k++;
        }
       CM_MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }
    private RechargeOffersBean mRechargeOffersBean;

    public RechargeOffersMessageContent(String content){
        // Empty or null content returns early and any parse exception is swallowed; both leave the
        // bean null, so getData callers must handle null.
        if(TextUtils.isEmpty(content)){
            return;
        }
        try {
            mRechargeOffersBean = RechargeOffersBean.parse(new JSONObject(content),"");
        }catch (Exception exception){

        }

    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public RechargeOffersBean getData(){
        return mRechargeOffersBean;
    }
}
