package com.beldetia.common.apisex;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A signing credential handed out by the server: its id, the signature sent with each request and
 * the secret the request is signed with, valid for expiresIn milliseconds from the moment the
 * request for it started. status: 0 valid, 1 none, 2 expired, 3 the clock went back.
 */
public class SignatureEntry {
    public final long startTime;
    public final long startElapsed;
    public String id;
    public String signature;
    public String secret;
    public long expiresIn;
    public int status;

    public SignatureEntry(long startTime, long startElapsed) {
        this.startTime = startTime;
        this.startElapsed = startElapsed;
    }

    // The answer gives the lifetime in seconds; a null object gives an empty entry.
    public static SignatureEntry fromJson(long startTime, long startElapsed, JSONObject json) {
        SignatureEntry entry = new SignatureEntry(startTime, startElapsed);
        if (json != null) {
            entry.id = json.optString("id");
            entry.signature = json.optString("signature");
            entry.secret = json.optString("secret");
            entry.expiresIn = json.optLong("expiresIn") * 1000L;
        }
        entry.refreshStatus();
        return entry;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("signature", signature);
        json.put("secret", secret);
        json.put("expiresIn", expiresIn / 1000L);
        json.put("startTime", startTime);
        return json;
    }

    public long remainingMillis() {
        return startElapsed + expiresIn - SystemClock.elapsedRealtime();
    }

    public void refreshStatus() {
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(secret)) {
            status = 1;
        } else if (SystemClock.elapsedRealtime() < startElapsed) {
            status = 3;
        } else if (remainingMillis() <= 0) {
            status = 2;
        } else {
            status = 0;
        }
    }

    public boolean isValid() {
        refreshStatus();
        return status == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SignatureEntry)) return false;
        SignatureEntry other = (SignatureEntry) o;
        return startTime == other.startTime && expiresIn == other.expiresIn
                && TextUtils.equals(id, other.id) && TextUtils.equals(signature, other.signature)
                && TextUtils.equals(secret, other.secret);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startTime, expiresIn, id, signature, secret);
    }

    @Override
    public String toString() {
        return "SignatureEntry{id=" + id + ", status=" + status + ", remaining=" + remainingMillis() + "}";
    }
}
