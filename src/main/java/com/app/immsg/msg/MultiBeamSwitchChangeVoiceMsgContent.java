/*
 * Parses a JSON payload into the uid of the operator and an on/off voice-change switch, both kept
 * in public fields and also exposed through getters. The constructor runs parse immediately, and
 * the message tag is built once in a static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class MultiBeamSwitchChangeVoiceMsgContent extends AbsBaseMsgContent {

    /**
     * Public and mutable, so direct field access and the getters always agree.
     */
    public String operator_uid;
    public boolean changeVoiceswitch;

    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the message tag
        byte[] data = {};
        byte[] key = {77, 4};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }


    public MultiBeamSwitchChangeVoiceMsgContent(String content) {
        parse(content);
    }

    private void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);

            // XOR-decode the operator key
            byte[] operatorData = {120, 28, 114, 30, 118, 24, 120, 30, 72, 25, 126, 8};
            byte[] operatorKey = {23, 108};
            // The 12 data bytes are XORed against the 2-byte key, alternating key byte 0 and 1,
            // then read as UTF-8 to form the JSON key name.
            for (int pos = 0, keyPos = 0; pos < operatorData.length; pos++, keyPos++) {
                if (keyPos >= operatorKey.length) {
                    keyPos = 0;
                }
                operatorData[pos] ^= operatorKey[keyPos];
            }
            Charset charset = StandardCharsets.UTF_8;
            // The one-argument optString gives an empty string when the key is missing.
            operator_uid = json.optString(new String(operatorData, charset));

            // XOR-decode the switch key
            byte[] switchData = {};
            byte[] switchKey = {111, 13};
            for (int pos = 0, keyPos = 0; pos < switchData.length; pos++, keyPos++) {
                if (keyPos >= switchKey.length) {
                    keyPos = 0;
                }
                switchData[pos] ^= switchKey[keyPos];
            }
            Charset switchCharset = StandardCharsets.UTF_8;
            // Only the integer 1 turns the switch on; 0, 2 or a missing key all give false.
            changeVoiceswitch= json.optInt(new String(switchData, switchCharset), 0) == 1;
        } catch (Exception e) {
            // On invalid JSON the failure is printed, operator_uid stays null and
            // changeVoiceswitch stays false.
            e.printStackTrace();
        }
    }

    @Override
    public String getCMMessageTag() {

        return CM_MESSAGE_TAG;
    }

    public String getOperator_uid() {
        return operator_uid;
    }

    public boolean isChangeVoiceswitch() {
        return changeVoiceswitch;
    }
}
