/*
 * Payment callback bound to the web page activity. On an order status or an item update, it runs
 * the script named by text in the page's WebView and passes one argument decoded from a small byte
 * array. The check-result callback is empty.
 */
package app.listeners2;

import app.payment.PaymentCallback;
import app.text.FileUtils;
import app.model6.Node;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

import billing.OrderRequest;

public class SendCallbackAdapter extends PaymentCallback.PaymentCallbackAdapter {

    public final WebViewActivity page;
    public final String text;

    public SendCallbackAdapter(WebViewActivity page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void onCheckResult(boolean b, String s) {

    }

    @Override
    public void onOrderStatus(String s, boolean b, int i, String orderId) {
        byte[] data = {-92};
        byte[] key = {-108, 95};
        // Each data byte is XORed with the key byte at the same position, and the key index wraps
        // to 0 past the key's end. With one data byte, only key[0] is used.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        FileUtils.evaluateScript(page.webView, text, null, new String[]{new String(data, StandardCharsets.UTF_8)});
    }

    @Override
    public void onItemUpdated(int i, int i1, OrderRequest orderRequest, Node node) {
        byte[] data = {-92};
        byte[] key = {-107, 9};
        // This is the same XOR decoding as in onOrderStatus, but with a different key, so the
        // script gets a different argument.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        FileUtils.evaluateScript(page.webView, text, null, new String[]{new String(data, StandardCharsets.UTF_8)});
    }
}
