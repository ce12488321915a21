/*
 * Parses a layout-switch payload holding an array of ad objects and an array of template objects,
 * plus a share flag. It builds an Ad from the first element of the first array and a Template from
 * the first element of the second. It then attaches the template to the ad and exposes the result
 * as the scene data. The constructor runs parse immediately.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

import ad.template.Ad;

import ad.template.Template;

/**
 * 消息：切换布局
 */
@SuppressLint("ParcelCreator")
public class MultiBeamSwitchSceneLayoutMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the message tag
        byte[] data = {};
        byte[] key = {68, -19};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    private Ad dynamicSceneData;
    private int isShareLive;

    public MultiBeamSwitchSceneLayoutMsgContent(String content) {
        parse(content);
    }

    public Ad getDynamicSceneData() {
        return dynamicSceneData;
    }

    /**
     * Only a stored value of 1 reads as true.
     */
    public boolean getIsShareLive() {
        return isShareLive == 1;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    private void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // optJSONArray returns null for a missing key; the dereference below then throws, the
            // catch absorbs it, and dynamicSceneData stays null.
            JSONArray adArray = json.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{43, 95}));
            JSONArray templateArray = json.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            isShareLive = json.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

            // Only index 0 of each array is used; any further elements are ignored.
            JSONObject adJSON = adArray.optJSONObject(0);
            Ad ad = new Ad(adJSON);

            JSONObject templateJSON = templateArray.optJSONObject(0);
            Template template = new Template(templateJSON);
            ad.template = template;

            // Assigned last, so it is set only when every earlier step succeeded, while
            // isShareLive may already be set even if building the ad fails.
            dynamicSceneData = ad;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
