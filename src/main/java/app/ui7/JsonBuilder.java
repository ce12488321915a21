/*
 * Provides a JSONObject whose put overloads never let an exception escape and return this, so
 * calls can be chained. A failed put just leaves the object without that value. The string
 * constructor copies the top-level pairs of parsed JSON through putValue. The overridden methods
 * still declare JSONException, so callers using the JSONObject type must handle it even though it
 * is never thrown.
 */
package app.ui7;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder extends JSONObject {
    public JsonBuilder() {
    }

    /**
     * A null, empty or unparsable string gives an empty object, because parsing fails before any
     * key is copied.
     */
    public JsonBuilder(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Values are copied as parsed, so nested objects remain plain JSONObject
                    // instances rather than JsonBuilder.
                    putValue(key, jSONObject.opt(key));
                }
            } catch (Exception unused) {
            }
        }
    }

    @NonNull
    public JsonBuilder putInt(@NonNull String str, int i) {
        try {
            super.put(str, i);
        } catch (Exception unused) {
        }
        return this;
    }

    @NonNull
    public JsonBuilder putLong(@NonNull String str, long j) {
        try {
            super.put(str, j);
        } catch (Exception unused) {
        }
        return this;
    }

    @NonNull
    public JsonBuilder putValue(@NonNull String str, Object obj) {
        try {
            super.put(str, obj);
        } catch (Exception unused) {
        }
        return this;
    }

    @Override
    @NonNull
    public JSONObject put(@NonNull String str, double d) throws JSONException {
        try {
            super.put(str, d);
        } catch (Exception unused) {
        }
        return this;
    }

    @Override
    @NonNull
    public JSONObject put(@NonNull String str, int i) throws JSONException {
        try {
            super.put(str, i);
        } catch (Exception unused) {
        }
        return this;
    }

    @Override
    @NonNull
    public JSONObject put(@NonNull String str, long j) throws JSONException {
        try {
            super.put(str, j);
        } catch (Exception unused) {
        }
        return this;
    }

    @Override
    @NonNull
    public JSONObject put(@NonNull String str, Object obj) throws JSONException {
        try {
            super.put(str, obj);
        } catch (Exception unused) {
        }
        return this;
    }

    @Override
    @NonNull
    public JSONObject put(@NonNull String str, boolean z) throws JSONException {
        try {
            super.put(str, z);
        } catch (Exception unused) {
        }
        return this;
    }

    @Override
    @NonNull
    public JSONObject putOpt(@Nullable String str, @Nullable Object obj) throws JSONException {
        // This calls super.put, not super.putOpt, so null keys and values follow put's handling.
        // Any exception from that is discarded.
        try {
            super.put(str, obj);
        } catch (Exception unused) {
        }
        return this;
    }
}
