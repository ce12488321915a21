/*
 * Decides whether a WebDialog2 should be shown or closed. It first logs the host's state: whether
 * webView is null, whether the activity is gone, and the url. It then closes the dialog or calls
 * showIfAlive.
 */
package app.listeners2;

import app.crypto.XorCodec;
import app.ui8.WebDialog2;
import app.util.CryptoTables;

public class WebStateRunnable implements Runnable {
    public final WebDialog2 host;

    public WebStateRunnable(WebDialog2 webDialog2) {
        this.host = webDialog2;
    }

    @Override
    public void run() {
        WebDialog2 webDialog2 = this.host;
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        String tag = codec.decode(bs, new byte[]{});
        StringBuilder sb = new StringBuilder();
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.host.webView == null);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(WebDialog2.isActivityGone(this.host));
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.host.url);
        webDialog2.logMessage(tag, sb.toString());
        WebDialog2 webDialog22 = this.host;
        // Any one of the three conditions closes the dialog. The checks short-circuit, so
        // isActivityGone is skipped when webView is null or dismissed is set.
        if (webDialog22.webView == null || webDialog22.dismissed.get() || WebDialog2.isActivityGone(this.host)) {
            this.host.closeDialog();
        } else {
            this.host.showIfAlive();
        }
    }
}
