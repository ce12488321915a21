package app.model3;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

public class ParsedItem {
    public int number;
    public String label;
    public long timestamp;
    public long length;
    public String summary;

    public boolean ready = false;
    public boolean active = false;

    public static ParsedItem fromJsonBasic(JSONObject json) {
        ParsedItem item = new ParsedItem();
        // XOR-decode the key with a repeating two-byte mask
        byte[] numberKey = {};
        byte[] numberMask = {110, 56};
        int numberPos = 0;
        int numberMaskPos = 0;
        while (numberPos < 10) {
            if (numberMaskPos >= 2) {
                numberMaskPos = 0;
            }
            numberKey[numberPos] ^= numberMask[numberMaskPos];
            numberPos++;
            numberMaskPos++;
        }
        int number = json.optInt(new String(numberKey, StandardCharsets.UTF_8));
        byte[] labelKey = {};
        byte[] labelMask = {124, 82};
        int labelPos = 0;
        int labelMaskPos = 0;
        while (labelPos < 3) {
            if (labelMaskPos >= 2) {
                labelMaskPos = 0;
            }
            labelKey[labelPos] ^= labelMask[labelMaskPos];
            labelPos++;
            labelMaskPos++;
        }
        String label = json.optString(new String(labelKey, StandardCharsets.UTF_8));
        item.number = number;
        item.label = label;
        return item;
    }

    public static ParsedItem fromJsonFull(JSONObject json) {
        ParsedItem item = new ParsedItem();
        byte[] numberKey = {};
        XorCodec codec = ChatUtils.decoderB;
        int number = json.optInt(codec.decode(numberKey, new byte[]{}));
        json.optInt(codec.decode(new byte[]{},
                new byte[]{}));
        long timestamp = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        long length = json.optLong(codec.decode(new byte[]{},
                new byte[]{}));
        item.number = number;
        item.timestamp = timestamp;
        item.length = length;
        JSONObject meta = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (meta != null) {
            String label = meta.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            String summary = meta.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            item.label = label;
            item.summary = summary;
        }
        return item;
    }

    public static ParsedItem fromJsonNullable(JSONObject json) {
        if (json == null) {
            return null;
        }
        ParsedItem item = new ParsedItem();
        byte[] numberKey = {};
        XorCodec codec = ChatUtils.decoderB;
        int number = json.optInt(codec.decode(numberKey, new byte[]{}));
        json.optInt(codec.decode(new byte[]{},
                new byte[]{}));
        long timestamp = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        long length = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        item.number = number;
        item.timestamp = timestamp;
        item.length = length;
        return item;
    }
}
