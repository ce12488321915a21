/*
 * Reads identifier strings from system properties and content providers without binding to a
 * service. isSupported compares one system property with a fixed value, and getResult returns
 * another property. fetchValue, fetchCode and fetchToken each pass a key to queryValue, which maps
 * the key to a content URI, queries it and returns one column of the first row. submitTo reports
 * to the callback straight away, and failed lookups end in null.
 */
package com.telriren.android.deviceid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.telriren.android.probe.service.AbstractProbe;
import com.telriren.android.probe.service.ProbeCallback;
import com.telriren.android.util.system.SystemPropertyReader;

import java.util.concurrent.ThreadPoolExecutor;

public class ContentProviderProbe extends AbstractProbe {

    private static final String TOKEN_PATH;
    private static final String PROVIDER_NAME;
    private static final String SYSTEM_PROPERTY;
    private static final String PREFIX_PATH;
    private static final String SIGN_KEY;
    private static final String COLUMN_VALUE;
    private static final String COLUMN_NAME;
    private static final String SETTING_KEY;

    static {
        TOKEN_PATH = decode("", 116);
        PROVIDER_NAME = decode("", 48);
        SYSTEM_PROPERTY = decode("", 107);
        PREFIX_PATH = decode("", 88);
        SIGN_KEY = decode("", 46);
        COLUMN_VALUE = decode("", 57);
        COLUMN_NAME = decode("", 59);
        SETTING_KEY = decode("", 34);
    }

    public ContentProviderProbe(Context appContext, ProbeCallback callback) {
        super(appContext, callback);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String value, int key) {
        try {
            int length = value.length() / 2;
            char[] charArray = value.toCharArray();
            byte[] buffer = new byte[length];
            int i = 0;
            while (i < length) {
                int alphabetIndex = "".indexOf(charArray[i * 2]) << 4;
                buffer[i] = (byte) ("".indexOf(charArray[(i * 2) + 1]) | alphabetIndex);
                i++;
            }
            int xorKey = (byte) (key ^ 0x77);
            buffer[0] = (byte) (buffer[0] ^ 0x25);
            int prev = buffer[0];
            int index = 1;
            while (index < length) {
                buffer[index] = (byte) ((buffer[index] ^ prev) ^ xorKey);
                i = buffer[index];
                index++;
                prev = i;
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Picks a content URI by key, queries it and reads the first row's value column.
     */
    private String queryValue(String uri, String suffix) {
        Uri uri2;
        char c = 65535;
        // This is a string switch. hashCode picks a case and equals confirms it, which leaves c at
        // 0, 1 or 2, or at 65535 when nothing matches. For example, a key equal to the constant
        // under case 3611910 sets c to 2, and the URI is then built from a fixed prefix plus
        // suffix.
        switch (uri.hashCode()) {
            case 2986299:
                if (uri.equals(decode("", 12))) {
                    c = 1;
                    break;
                }
                break;
            case 3403373:
                if (uri.equals(decode("", 74))) {
                    c = 0;
                    break;
                }
                break;
            case 3611910:
                if (uri.equals(decode("", 48))) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // Case 0 ignores suffix and uses a fixed URI.
                uri2 = Uri.parse(decode("", 72));
                break;
            case 1:
                uri2 = Uri.parse(decode("", 4) + suffix);
                break;
            case 2:
                uri2 = Uri.parse(decode("", 54) + suffix);
                break;
            // An unknown key is logged and returns null without touching the content resolver.
            default:
                addLog(decode("", 5));
                return null;
        }
        Cursor cursorQuery = null;
        try {
            // A query that throws is treated the same as a provider that is absent.
            cursorQuery = context.getContentResolver().query(uri2, null, null, null, null);
        } catch (Throwable th) {
        }
        // An empty cursor is closed before null is returned.
        if (cursorQuery == null || !cursorQuery.moveToNext()) {
            if (cursorQuery != null) {
                cursorQuery.close();
            }
            return null;
        }
        String value;
        try {
            value = cursorQuery.getString(cursorQuery.getColumnIndex(decode("", 25)));
        } catch (Throwable throwable) {
            // A failed column read is logged with this class's simple name and the error. The
            // finally block closes the cursor before the null return.
            try {
                StringBuilder sbAppend = new StringBuilder().append(decode("", 101)).append(getClass().getSimpleName()).append(decode("", 93)).append(throwable);
                addLog(sbAppend.toString());
                decode("", 10);
                decode("", 109);
                return null;
            } finally {
                cursorQuery.close();
            }
        }
        cursorQuery.close();
        return value;
    }

    private String readSystemProperty() {
        return SystemPropertyReader.read(SYSTEM_PROPERTY);
    }

    private String queryPlainValue(String value) {
        return queryValue(value, "");
    }

    @Override
    public boolean isSupported() {
        try {
            // Any exception while reading the property marks the probe as unsupported.
            return decode("", 63).equals(SystemPropertyReader.read(decode("", 98)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    @Nullable
    public String getResult() {
        // Overrides the base class's null result with a system property read.
        return readSystemProperty();
    }

    @Override
    public String fetchValue() {
        String versionKey = getVersionKey();
        return queryValue(decode("", 53), versionKey);
    }

    @Override
    public void submitTo(ThreadPoolExecutor executor) {
        // Reports to the callback at once, on the caller's thread, without scheduling anything on
        // the executor; the queries only run when the fetch methods are called.
        this.callback.onProbeResult(this);
    }

    private String getVersionKey() {
        return decode("", 16);
    }

    @Override
    public String fetchCode() {
        String versionKey = getVersionKey();
        return queryValue(decode("", 72), versionKey);
    }

    @Override
    public String fetchToken() {
        // Passes an empty suffix through queryPlainValue, while fetchValue and fetchCode append
        // the version key.
        return queryPlainValue(decode("", 94));
    }

    @Override
    public String getTag() {
        return decode("", 122);
    }
}
