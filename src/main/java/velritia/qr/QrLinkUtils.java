/*
 * Helpers for scanned QR codes: one pulls a query parameter out of a code read as a URI, the other
 * opens LiveRoomActivity with launch extras built from a string.
 */
package velritia.qr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.analytics.Logger2;
import app.core3.AppManager;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import java.nio.charset.StandardCharsets;

public class QrLinkUtils {
    public static final String logTag = decode(new byte[]{-66, -62, -84, -1, -117, -11, -89, -11, -125, -32, -118, -30}, new byte[]{-17, -112});
    public static final String queryKey = decode(new byte[]{-112, 93, -126}, new byte[]{-26, 52});

    @NonNull
    public static Pair<Boolean, String> parseQueryParam(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return new Pair<>(false, null);
        }
        try {
            String queryParameter = Uri.parse(qrCode).getQueryParameter(queryKey);
            if (!TextUtils.isEmpty(queryParameter)) {
                return new Pair<>(true, queryParameter);
            }
        } catch (Exception e) {
            // Exceptions are logged and fall through to the (false, qrCode) result instead of
            // propagating.
            Logger2.logException(logTag, e, true);
        }
        return new Pair<>(false, qrCode);
    }

    public static void startResultActivity(@NonNull Context context, @NonNull String str) {
        Intent intent = new Intent();
        LiveRoomFragment.addLaunchExtras(intent, str, 213, true);
        // The target class is resolved against the application, while the start call uses the
        // caller's context.
        intent.setClass(AppManager.application, LiveRoomActivity.class);
        context.startActivity(intent);
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
