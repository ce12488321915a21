/*
 * A command subclass with fixed code 7 whose method name comes from XOR-ing a byte array with a
 * two-byte key. Its three payment-result handlers all finish with success exactly when the result
 * is non-null and has kind 0.
 */
package app.label;

import social.vk.VkCommand;

import java.nio.charset.StandardCharsets;

public class LabelText extends VkCommand {
    public LabelText() {
        super(7);
    }

    @Override
    public String getMethod() {
        byte[] bytes = {};
        byte[] key = {41, 115};
        // XOR the bytes with the repeating key
        for (int i = 0, j = 0, l = bytes.length, m = key.length ; i < l; i++, j++) {
            // Wraps the key index so the key repeats; with a two-byte key, byte 2 uses key[0]
            // again.
            if (j >= m) j = 0;
            bytes[i] ^= key[j];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void handleSingle(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object order, app.model6.Node sku, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        // A null result counts as failure instead of throwing.
        finish(result != null && result.kind == 0);
    }

    @Override
    public void handleAll(com.lorbenix.lmpaymentcomponent.PaymentResult result, java.util.List orders, java.util.List skus, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }

    @Override
    public void handlePage(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object orders, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }
}
