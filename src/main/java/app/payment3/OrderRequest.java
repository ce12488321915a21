/*
 * Builds an unencrypted order-creation request. The URL is getDeviceId() joined with a decoded
 * suffix. The secret is a query-like string of decoded parameter names, each followed by a field
 * value. parseStatus turns the JSON reply into a CreateOrderResponse kept in tag. It returns 1
 * when parsing succeeds and 2 when the content is empty or cannot be parsed.
 */
package app.payment3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import app.codec3.CodecBase;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.util.CryptoTables;
import com.beldetia.pay.server.bean.CreateOrderResponse;

public class OrderRequest extends CodecBase {

    public String orderNo;
    public String productId;
    public String email;
    public String phone;
    public String city;
    public String zipCode;
    public int quantity;

    public OrderRequest(String orderNo, String productId, String email, String phone, String city, String zipCode, int quantity, ResultCallback config) {
        this.orderNo = orderNo;
        this.productId = productId;
        this.email = email;
        this.phone = phone;
        this.city = city;
        this.zipCode = zipCode;
        this.quantity = quantity;
        // Encryption is switched off for this request, and the inherited callback field takes the
        // passed config.
        this.useEncryption = false;
        callback = config;
    }

    @Override
    public int parseStatus(String content) {
        // Null or empty content counts as failure (2) without any attempt to parse.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            CreateOrderResponse createOrderResponse = CreateOrderResponse.fromJson(json);
            // The parsed response goes into the inherited tag field before 1 is returned.
            this.tag = createOrderResponse;
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // XOR-decode the path suffix with a repeating key
        byte[] data = {};
        byte[] key = {-81, -11};
        // k walks the key and wraps to 0 at its length, so byte i is XORed with key[i % 2]; for
        // example, byte 2 uses key[0] and byte 3 uses key[1].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return this.getDeviceId() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.tableL;
        String quantityStr = codec.decode(new byte[]{}, new byte[]{});
        // quantity is appended as a plain decimal int, while the string fields below all go
        // through encodeUrl.
        builder.append(quantityStr + this.quantity);
        String orderStr = codec.decode(new byte[]{}, new byte[]{});
        builder.append(orderStr + this.encodeUrl(this.orderNo));
        String ppStr = codec.decode(new byte[]{}, new byte[]{});
        builder.append(ppStr + this.encodeUrl(this.productId));
        // Email, phone, city and zip are optional: a null or empty value leaves out its name and
        // value entirely, so only quantity, order number and product id always appear.
        if (!TextUtils.isEmpty(this.email)) {
            String emailStr = codec.decode(new byte[]{}, new byte[]{});
            builder.append(emailStr + this.encodeUrl(this.email));
        }

        if (!TextUtils.isEmpty(this.phone)) {
            String phoneStr = codec.decode(new byte[]{}, new byte[]{});
            builder.append(phoneStr + this.encodeUrl(this.phone));
        }

        if (!TextUtils.isEmpty(this.city)) {
            String cityStr = codec.decode(new byte[]{}, new byte[]{});
            builder.append(cityStr + this.encodeUrl(this.city));
        }

        if (!TextUtils.isEmpty(this.zipCode)) {
            String zipStr = codec.decode(new byte[]{}, new byte[]{});
            builder.append(zipStr + this.encodeUrl(this.zipCode));
        }

        // trim strips any leading or trailing whitespace from the joined string.
        return builder.toString().trim();
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied; null is returned rather than an empty map.
        return null;
    }

}
