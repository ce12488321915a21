/*
 * Runnable that runs the script named by tag in the web page activity's WebView, passing one
 * argument decoded by XOR from a single byte.
 */
package app.listeners2;

import app.text.FileUtils;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

public class ShowAlertTask implements Runnable {

    public final WebViewActivity page;
    public final String tag;

    public ShowAlertTask(WebViewActivity page, String tag) {
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void run() {
        byte[] data = {122};
        byte[] key = {74, -76};
        // The key index wraps at the key length, but with one data byte only key[0] takes part.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        FileUtils.evaluateScript(page.webView, tag, null, new String[]{new String(data, StandardCharsets.UTF_8)});
    }
}
