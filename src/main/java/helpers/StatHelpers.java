package helpers;

import android.util.Log;

import app.util.ParamsBuilder;
import codec.ByteDecoder;

/** Finishes stats records and log lines. */
public class StatHelpers {

    // Puts the decoded text under key and sends the record.
    public static void reportEvent(ByteDecoder codec, byte[] data, byte[] mask, ParamsBuilder params, String key) {
        params.putString(key, codec.decode(data, mask));
        params.send();
    }

    // Appends value to the message and logs it under tag.
    public static void appendAndLog(StringBuilder builder, boolean value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }
}
