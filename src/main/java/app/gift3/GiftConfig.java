/*
 * Holds animation playback settings read from a JSON file: a frame count, start and end scale, an
 * end frame and a speed. The static load method reads the whole file into memory and looks up one
 * nested object by a key produced through the shared XorCodec. It then copies five optional values
 * from that object into a new instance. The field initialisers give the defaults used when a key
 * is absent: -1 for the two frame values, 0 for the scales and 1 for speed.
 */
package app.gift3;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.log3.LogHelper;
import app.util.AppUtils;

public class GiftConfig {
    /**
     * Built once in the static block by XOR-ing a byte array with a repeating two-byte key and
     * decoding the result as UTF-8.
     */
    public static final String TAG;
    public int frameCount = -1;
    public float startScale = 0.0f;
    public float endScale = 0.0f;
    public int endFrame = -1;
    public float speed = 1.0f;

    static {
        byte[] data = {};
        byte[] key = {67, -66};
        int length = key.length;
        int keyIndex = 0;
        int index = 0;
        while (index < data.length) {
            // keyIndex wraps to 0 when it reaches the key length, so the key repeats across the
            // data.
            if (keyIndex >= length) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Reads the config file at the given path. Returns null when the file is missing or
     * unreadable; on a parse error the partly filled config (or null) is returned.
     */
    public static GiftConfig load(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!AppUtils.isFileNonEmpty(path)) {
            return null;
        }
        FileInputStream stream = null;
        GiftConfig config = null;
        try {
            stream = new FileInputStream(path);
            // available() is taken as the file size. If the single read returns a different count,
            // the method returns null rather than parse a partial buffer.
            int available = stream.available();
            byte[] buffer = new byte[available];
            if (stream.read(buffer) != available) {
                return null;
            }
            // new String(buffer) decodes with the platform default charset.
            JSONObject root = new JSONObject(new String(buffer));
            XorCodec codec = DebugFlags.codec;
            JSONObject object = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{93, -46}));
            // A missing nested object yields null, not a config filled with defaults.
            if (object == null) {
                return null;
            }
            config = new GiftConfig();
            // Each opt call returns its given fallback when the key is absent or not convertible,
            // and each fallback matches the field's default.
            config.frameCount = object.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
            config.startScale = (float) object.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0.0);
            config.endScale = (float) object.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0.0);
            config.endFrame = object.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
            config.speed = (float) object.optDouble(codec.decode(new byte[]{}, new byte[]{}), 1.0);
            return config;
        } catch (JSONException | IOException e) {
            LogHelper.logError(TAG, e);
            return config;
        } finally {
            // The stream is closed on every path, including the early null returns; a failure to
            // close is only logged.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    LogHelper.logError(TAG, e);
                }
            }
        }
    }
}
