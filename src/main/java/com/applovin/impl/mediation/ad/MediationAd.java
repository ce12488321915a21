/*
 * An ad model built entirely on TableNames: the constructor forwards all four arguments, and the
 * other methods read inherited data through b and Q. They decode their key names and labels with
 * an in-place XOR loop whose key index wraps to 0 at the key's end.
 */
package com.applovin.impl.mediation.ad;

import androidx.annotation.NonNull;

import com.applovin.impl.sdk.SdkCore;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class MediationAd extends TableNames {
    public boolean isUnset() {
        byte[] b1 = {};
        byte[] b2 = {85, -38};
        // XOR-decodes the key name in place with a repeating key
        int keyIndex = 0;
        for (int index = 0; index < b1.length; ++index) {
            if (keyIndex >= b2.length) {
                keyIndex = 0;
            }
            b1[index] ^= b2[keyIndex++];
        }
        // isUnset and isSet differ only in their key bytes and the Boolean handed to b: FALSE
        // here, TRUE in isSet.
        return b(new String(b1, StandardCharsets.UTF_8), Boolean.FALSE);
    }

    public boolean isSet() {
        byte[] b1 = {};
        byte[] b2 = {-25, 14};
        int keyIndex = 0;
        for (int index = 0; index < b1.length; ++index) {
            if (keyIndex >= b2.length) {
                keyIndex = 0;
            }
            b1[index] ^= b2[keyIndex++];
        }
        return b(new String(b1, StandardCharsets.UTF_8), Boolean.TRUE);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        byte[] b1 = {};
        byte[] b2 = {-113, -6};
        int keyIndex = 0;
        for (int index = 0; index < b1.length; ++index) {
            if (keyIndex >= b2.length) {
                keyIndex = 0;
            }
            b1[index] ^= b2[keyIndex++];
        }
        sb.append(new String(b1, StandardCharsets.UTF_8));
        // The text is the decoded prefix, then Q(), closed with a brace.
        sb.append(Q());
        sb.append('}');
        return sb.toString();
    }

    public MediationAd(final Map<String, Object> initialMap, JSONObject adObject, JSONObject fullResponse, SdkCore sdk) {
        super(initialMap, adObject, fullResponse, sdk);
    }
}
