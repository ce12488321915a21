package app.log;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/** Logs hidden strings: each is read undecoded as UTF-8 and written to the debug log. */
public class EncryptedLogger {
    private static final String TAG = "EncryptedLogger";

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public String log(byte[] data, byte[] key) {
        String text = new String(data, StandardCharsets.UTF_8);
        Log.d(TAG, text);
        return text;
    }
}
