/*
 * Provides an abstract base that collects key/value parameters for a URL into ContentValues;
 * subclasses implement send to deliver them. Most put methods return this so calls can be chained,
 * while putString and addString return nothing. putString skips null values and applies a
 * character substitution to non-empty ones before storing, and toString renders the collected
 * values.
 */
package app.util;

import android.content.ContentValues;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public abstract class ParamsBuilder {

    public String url = null;
    public ContentValues params;

    public ParamsBuilder(String url) {
        this.params = new ContentValues();
        this.url = url;
    }

    public void putString(String key, String value) {
        // A null value adds nothing, so the key stays absent; putNullableString turns null into an
        // empty string so the key is kept.
        if (value == null) {
            return;
        }

        // Empty strings are stored as they are; only non-empty values go through the substitution.
        if (!TextUtils.isEmpty(value)) {
            // Decode the sequence to replace
            byte[] target = {(byte) 0xE1};
            byte[] targetKey = {(byte) 0xC7, (byte) 0xBF};
            for (int i = 0, k = 0; i < target.length; i++, k++) {
                if (k >= targetKey.length) {
                    k = 0;
                }
                target[i] ^= targetKey[k];
            }
            // Decode its replacement
            byte[] replacement = {(byte) 0x00};
            byte[] replacementKey = {(byte) 0x5F, (byte) 0xC7};
            for (int i = 0, k = 0; i < replacement.length; i++, k++) {
                if (k >= replacementKey.length) {
                    k = 0;
                }
                replacement[i] ^= replacementKey[k];
            }
            value = value.replace(
                    new String(target, StandardCharsets.UTF_8),
                    new String(replacement, StandardCharsets.UTF_8)
            );
        }

        // ContentValues replaces any earlier value stored under the same key.
        this.params.put(key, value);
    }

    public ParamsBuilder putInt(String key, int value) {
        this.params.put(key, value);
        return this;
    }

    public ParamsBuilder putLong(String key, long value) {
        this.params.put(key, value);
        return this;
    }

    public ParamsBuilder putNullableString(String key, String value) {
        // Through putString, so non-null values get the same substitution.
        this.putString(key, value == null ? "" : value);
        return this;
    }

    public ParamsBuilder putShort(String key, short value) {
        this.params.put(key, value);
        return this;
    }

    public ParamsBuilder addInt(String key, int value) {
        return putInt(key, value);
    }

    public void addString(String key, String value) {
        putString(key, value);
    }

    public ParamsBuilder putBoolean(String key, boolean value) {
        // Booleans are stored as the ints 1 and 0, not as Boolean values.
        this.params.put(key, value ? 1 : 0);
        return this;
    }

    public abstract void send();

    @Override
    public String toString() {
        // String.valueOf is used, so a null params field gives the text "null" rather than an
        // exception.
        return String.valueOf(params);
    }
}
