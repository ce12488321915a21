/*
 * Adapts an access-token callback to the numeric ResultCallback used elsewhere. On success the
 * token is saved to preferences and the listener receives status 1 with the token. On error it
 * receives status 2 and null. The strings array is filled once at class load from the shared
 * codec.
 */
package app.share3;

import errors.ErrorInfo;
import app.session2.AccessToken2;
import app.session2.ResultCallback;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class ResultDispatcher {

    /**
     * Set by the owner before a result arrives. When it is null, the token is still saved but
     * nobody is notified.
     */
    public app.media2.ResultCallback listener;

    public ResultCallback<AccessToken2> callback = new ResultCallback<AccessToken2>() {

        @Override
        public void onResult(AccessToken2 r) {
            // Saving happens before the listener is notified, in the same call.
            r.saveToPrefs();
            if (listener != null) {
                listener.onResult(1, r);
            }

            byte[] first = {};
            byte[] firstKey = {10, 20};
            for (int i = 0, k = 0; i < 14; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                first[i] ^= firstKey[k];
            }
            new String(first, StandardCharsets.UTF_8);

            byte[] second = {};
            byte[] secondKey = {31, 71};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                second[i] ^= secondKey[k];
            }
            new String(second, StandardCharsets.UTF_8);
        }

        @Override
        public void onError(ErrorInfo err) {
            // Failures reach the listener as status 2 with no result object, the same failure code
            // that JsonResultRequest.parseStatus uses.
            if (listener != null) {
                listener.onResult(2, null);
            }

            byte[] data = {};
            byte[] key = {66, 10};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            new String(data, StandardCharsets.UTF_8);

            err.toString();
        }
    };

    public static final String[] strings = new String[]{
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{})
    };
}
