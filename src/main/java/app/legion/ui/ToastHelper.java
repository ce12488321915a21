package app.legion.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PluralFormatter;

import app.util3.ToastUtils;

import app.async.MainHandler;

/**
 * Shows a short toast for a JSON payload. The text is read from one field of the payload, whose
 * name is produced by the XOR loop, and the toast is posted through MainHandler.post2. If the
 * payload cannot be parsed, or the field is missing or empty, the ggp string is shown instead.
 */
public class ToastHelper {
    public static void showMessage(Context context, String payload) {
        String tag = PluralFormatter.TAG;
        // This default is kept when parsing fails, and it selects the fallback toast.
        String parsedText = "";
        try {
            JSONObject json = new JSONObject(payload);
            byte[] codes = new byte[] {};
            byte[] mask = new byte[] {0x78, 0x1F};
            int maskIndex = 0;
            for (int i = 0; i < 6; ++i, ++maskIndex) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                codes[i] ^= mask[maskIndex];
            }
            // optString returns an empty string for a missing field, which leads to the same
            // fallback.
            parsedText = json.optString(new String(codes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the runnable can capture it.
        final String message = parsedText;
        MainHandler.post2(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToastText(context, message, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToast(context, R.string.ggp, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
