/*
 * Hands web downloads off to another app: when the web view reports a download, an intent carrying
 * the download URL as its data is built and started from the owning activity.
 */
package app.chat6;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.ui5.WebActivity;

import java.nio.charset.StandardCharsets;

public class DownloadStartListener implements DownloadListener {
    public final WebActivity activity;

    public DownloadStartListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent();
        byte[] action = {};
        byte[] key = {63, -35};
        // XOR-decode the intent action with a repeating key
        for (int index = 0, keyIndex = 0; index < action.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            action[index] ^= key[keyIndex];
        }
        intent.setAction(new String(action, StandardCharsets.UTF_8));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the target activity is launched in its
        // own task.
        intent.addFlags(268435456);
        intent.setData(Uri.parse(url));
        // The user agent, content disposition, MIME type and length are not used; only the URL
        // reaches the launched intent.
        activity.startActivity(intent);
    }
}
