/*
 * Builds a create-order request on CodecBase. The constructor stores the app id, order id, user,
 * product, amount, notify URL and pay type, and turns encryption off. getSecret puts those seven
 * values into a map under names decoded by a shared codec, and ParamEncoder encodes the map.
 * parseStatus reads the response into a CreateOrderResponse held in tag, returning 1 on a
 * successful parse and 2 for empty or unparseable text.
 */
package app.payment2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.codec3.CodecBase;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.util.CryptoTables;

import com.beldetia.pay.server.bean.CreateOrderResponse;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderPayTask extends CodecBase {

    public String appId;
    public String cpOrderId;
    public String userId;
    public String productId;
    public String payAmount;
    public String notifyUrl;
    /**
     * payType is the only non-string field, so getSecret converts it to decimal text before adding
     * it to the map.
     */
    public int payType;

    public OrderPayTask(String appId, String cpOrderId, String userId, String productId, String payAmount, String notifyUrl, int payType, ResultCallback callback) {
        this.appId = appId;
        this.cpOrderId = cpOrderId;
        this.userId = userId;
        this.productId = productId;
        this.payAmount = payAmount;
        this.notifyUrl = notifyUrl;
        this.payType = payType;
        this.useEncryption = false;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        // Null or empty text returns 2 immediately, and tag is left untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            CreateOrderResponse result = CreateOrderResponse.fromJson(jsonObj);
            // tag changes only on a successful parse; any exception from the JSON or from
            // CreateOrderResponse.fromJson falls to the catch and yields 2.
            this.tag = result;
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The URL is the value of getDeviceId() followed by a decoded suffix.
        return getDeviceId() + xorDecode(new byte[]{}, new byte[]{13, -73});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // These parameter names come from the shared CryptoTables.tableL codec, not from this
        // class's xorDecode. They go into a HashMap, so if two names decoded equal, the later put
        // would replace the earlier value.
        XorCodec codec = CryptoTables.tableL;
        params.put(codec.decode(new byte[]{}, new byte[]{}), userId);
        params.put(codec.decode(new byte[]{}, new byte[]{}), productId);
        params.put(codec.decode(new byte[]{}, new byte[]{}), payAmount);
        // Appending an int to a StringBuilder gives its decimal text; for example, payType 3
        // becomes "3".
        params.put(codec.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(this.payType).toString());
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.appId);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.cpOrderId);
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.notifyUrl);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // Same repeating-key loop as the other copies: the index k resets to 0 whenever it reaches
        // the key length.
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
