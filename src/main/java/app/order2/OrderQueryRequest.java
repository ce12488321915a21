/*
 * Order query request on top of ApiClient.BaseRequest, carrying an order number and a page index.
 * Its string constants are produced by XORing byte arrays with a repeating key or by
 * CryptoTables.tableL.decode. parseStatus maps a response whose integer under the decoded key
 * equals 200 to 1 and anything else to 2, including malformed JSON. getPath appends a decoded
 * suffix to the base URL. getSecret assembles the URL-encoded orderNo and pageIndex parameters,
 * and getHeaders supplies no headers.
 */
package app.order2;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询请求 带分页参数
 */
public final class OrderQueryRequest extends ApiClient.BaseRequest {
    // 需要查询的订单号
    public String orderNo = "";
    // 请求的页码，默认为第一页
    public int pageIndex = 1;

    public OrderQueryRequest(String orderNo, int pageIndex, ResultCallback callback) {
        // true goes to the base constructor; callback is an inherited field assigned after super
        // returns.
        super(true);
        this.orderNo = orderNo;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    // 解析响应状态码
    @Override
    public int parseStatus(String response) {
        try {
            JSONObject json = new JSONObject(response);
            byte[] encoded = {};
            byte[] key = {-61, -52};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // keyIndex resets when it reaches keyLength, so the key repeats across the data: byte
            // i is XORed with key[i % keyLength].
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // 从响应中获取状态码
            int code = json.optInt(new String(encoded, charset));
            if (code == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is also reached after a JSONException is logged, so bad JSON counts as an error
        // status.
        return 2;// 默认返回错误
    }

    // 接口路径
    @Override
    public String getPath() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] encoded = {};
        byte[] key = {-24, -98};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The suffix is concatenated directly, so any separator must already be part of baseUrl or
        // the decoded text.
        return baseUrl + new String(encoded, charset);
    }

    // 请求参数
    @Override
    public String getSecret() {
        try {
            // 拼接订单号和页码参数
            StringBuilder sb = new StringBuilder();
            // Pieces are appended in this order: a decoded prefix, the encoded orderNo, a decoded
            // separator and the encoded page number.
            sb.append(CryptoTables.tableL.decode(new byte[]{},
                    new byte[]{67, 34}));
            // The charset name comes from decode; if the JVM does not recognise it,
            // UnsupportedEncodingException leads to the empty-string return. orderNo must be
            // non-null, since URLEncoder.encode rejects null.
            sb.append(URLEncoder.encode(orderNo, CryptoTables.tableL.decode(new byte[]{},
                    new byte[]{}))).append(CryptoTables.tableL.decode(new byte[]{},
                    new byte[]{}));
            // pageIndex + "" gives the decimal text, so page 2 becomes "2" before encoding.
            sb.append(URLEncoder.encode(pageIndex + "", CryptoTables.tableL.decode(new byte[]{},
                    new byte[]{})));

            return sb.toString().trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";

    }

    // 无需额外请求头
    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map; this request adds no headers of its own.
        return null;
    }
}
