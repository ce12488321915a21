/*
 * Runs one of two deferred actions for a WebJsBridge, chosen by kind. Kind 0 opens
 * LegionDetailsActivity on tab 5 with the stored text. Any other kind evaluates the stored text on
 * the bridge's web page with a single decoded argument.
 */
package app.util;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.dialog6.WebJsBridge;
import app.live.dialog.LegionDetailsActivity;
import app.text.FileUtils;
import app.webview.RoundWebView;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class PermissionRunnable implements Runnable {
    public final WebJsBridge owner;
    public final String text;
    public final int kind;

    public PermissionRunnable(WebJsBridge fragment, String text, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        final WebJsBridge target = owner;
        final String raw = text;
        switch (kind) {
            case 0:
                Objects.requireNonNull(target);
                // A non-null service that is not an AppServiceImpl makes the cast throw
                // ClassCastException; a null service passes the cast and is then rejected by
                // requireNonNull.
                Objects.requireNonNull((AppServiceImpl) AppManager.service);
                LegionDetailsActivity.startWithTab(target.activity, raw, 5);
                break;
            default: {
                RoundWebView webView = target.webPage;
                String[] params = new String[1];
                // single argument is XOR-encoded with a repeating key
                byte[] data = {-89};
                byte[] key = {-105, -98};
                int i = 0;
                int k = 0;
                // Only one byte is decoded, so only the first key byte is ever applied.
                while (i < 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                params[0] = new String(data, StandardCharsets.UTF_8);
                // The third argument is passed as null, and the one-element params array carries
                // the decoded value.
                FileUtils.evaluateScript(webView, raw, null, params);
                break;
            }
        }
    }
}
