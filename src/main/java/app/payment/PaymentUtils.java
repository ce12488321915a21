/*
 * Helpers for the payment component. They turn a PaymentResult into one numeric code or into text,
 * chosen by its kind; read an int from a Node's extras with 0 as the fallback; and pick the
 * payment platform from the provider type.
 */
package app.payment;

import androidx.annotation.NonNull;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentResult;

import java.nio.charset.StandardCharsets;

import app.model6.Node;
import app.service.provider.ProviderFacade;

public class PaymentUtils {
    // Combines the result kind (as a multiple of 100000000) with the code that belongs to it.
    public static int getAmountCode(PaymentResult paymentResult) {
        int kind = paymentResult.kind;
        if (kind == 0) {
            // Kind 0 maps to 0 with nothing added, and any kind other than 0 to 3 maps to -1.
            return 0;
        }
        if (kind == 1) {
            return 100000000 + paymentResult.detail;
        }
        if (kind == 2) {
            // Each kind adds its own field: detail, reason or message. For example, kind 2 with
            // reason 45 gives 200000045.
            return 200000000 + paymentResult.reason;
        }
        if (kind != 3) {
            return -1;
        }
        return 300000000 + paymentResult.message;
    }

    /**
     * Each kind appends its own fixed label. Kinds 1 to 3 then append the same field that
     * getAmountCode adds, while kind 0 and unknown kinds append the label alone.
     */
    public static String describeAmount(PaymentResult paymentResult) {
        StringBuffer stringBuffer = new StringBuffer();
        int kind = paymentResult.kind;
        if (kind == 0) {
            byte[] bytes = {};
            byte[] key = {-125, 123};
            int pos = 0;
            int keyPos = 0;
            while (pos < 7) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                pos++;
                keyPos++;
            }
            stringBuffer.append(new String(bytes, StandardCharsets.UTF_8));
        } else if (kind == 1) {
            byte[] bytes = {};
            byte[] key = {-24, -48};
            int pos = 0;
            int keyPos = 0;
            while (pos < 13) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                pos++;
                keyPos++;
            }
            stringBuffer.append(new String(bytes, StandardCharsets.UTF_8));
            stringBuffer.append(paymentResult.detail);
        } else if (kind == 2) {
            byte[] bytes = {};
            byte[] key = {33, -2};
            int pos = 0;
            int keyPos = 0;
            while (pos < 10) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                pos++;
                keyPos++;
            }
            stringBuffer.append(new String(bytes, StandardCharsets.UTF_8));
            stringBuffer.append(paymentResult.reason);
        } else if (kind == 3) {
            byte[] bytes = {};
            byte[] key = {-79, -94};
            int pos = 0;
            int keyPos = 0;
            while (pos < 13) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                pos++;
                keyPos++;
            }
            stringBuffer.append(new String(bytes, StandardCharsets.UTF_8));
            stringBuffer.append(paymentResult.message);
        } else {
            byte[] bytes = {};
            byte[] key = {42, 23};
            int pos = 0;
            int keyPos = 0;
            while (pos < 6) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                bytes[pos] = (byte) (bytes[pos] ^ key[keyPos]);
                pos++;
                keyPos++;
            }
            stringBuffer.append(new String(bytes, StandardCharsets.UTF_8));
        }
        return stringBuffer.toString();
    }

    /**
     * Returns 0 for a null node. It also returns 0 when reading the entry throws, because a
     * missing key unboxes null and a value of another type fails the cast, and both exceptions are
     * caught below.
     */
    public static int getIntValue(Node node, String key) {
        int value;
        if (node == null) {
            return 0;
        }
        try {
            value = ((Integer) node.extras.get(key)).intValue();
        } catch (Exception ignored) {
            value = 0;
        }
        return value;
    }

    @NonNull
    public static LMPaymentPlatformType getPlatformType() {
        return ProviderFacade.isTypeFive() ? LMPaymentPlatformType.HUAWEI : ProviderFacade.isTypeSeven() ? LMPaymentPlatformType.SAMSUNG : LMPaymentPlatformType.GOOGLE;
    }
}
