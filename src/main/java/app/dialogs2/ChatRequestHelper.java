/*
 * Builds and sends paged room list requests, keyword searches and signed post requests for a room,
 * and turns their JSON replies into an ItemListResponse or a DetailItem list. Each public request
 * method fills a nested ApiClient.BaseRequest subclass from the helper's fields, attaches a
 * dispatcher built with this helper, and passes the request to HttpManager. The page field is
 * shared: a request sends the page it is given and leaves the field one higher, and onFailure
 * steps it back. Each nested request supplies a parameter string, a URL made of
 * AppConstants.getBaseUrl plus a masked path, and a status parser that stores its result in tag.
 */
package app.dialogs2;

import android.os.Handler;
import android.os.Looper;

import androidx.core.view.inputmethod.a_2;

import app.click.CallbackDispatcher;
import app.click.CallbackDispatcher2;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.chat.join.DataCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求相关的工具类
 */
public class ChatRequestHelper implements DataCallback {
    /**
     * Receives results. addListener can replace it later, and addListener ignores objects of any
     * other type.
     */
    public RoomRequestCallback callback;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String title, roomId;
    /**
     * page holds the next page to ask for, one past the page last sent. total is set to 0 by
     * requestNextPage and to 1 by search.
     */
    public int page = 1, total;
    /**
     * Holds the last search text. search stores it and sends its toString, so a null keyword
     * throws NullPointerException there.
     */
    public CharSequence keyword = "";

    public ChatRequestHelper(RoomRequestCallback callback) {
        this.callback = callback;
    }

    /** The view the results are shown in. */
    @Override
    public void addListener(Object listener) {
        if (listener instanceof RoomRequestCallback) {
            callback = (RoomRequestCallback) listener;
        }
    }

    /** A failed request: its page, already counted, is asked for again next time. */
    @Override
    public void onFailure() {
        if (page > 1) {
            page--;
        }
    }

    public void requestNextPage(int page) {
        this.total = 0;
        this.page = page;
        // This is a post-increment, so the given page is sent and the field moves one past it. For
        // example, requestNextPage(3) sends page 3 and leaves page at 4, which onFailure can set
        // back to 3.
        int tempPage = this.page++;
        // A plain page request sends an empty keyword, so the last search does not filter it.
        ApiClient.BaseRequest request = new CountRequest(
                "", roomId, tempPage);
        // The dispatcher is given this helper and the code 19. It is attached before the request
        // is passed to HttpManager.
        request.callback = new CallbackDispatcher(this, 19);
        HttpManager.b().c(request);
    }

    public void search(CharSequence searchKeyword, int tempPage) {
        this.total = 1;
        this.keyword = searchKeyword;
        this.page = tempPage;
        // The parameter is reused to hold the page actually sent. For example, search(text, 1)
        // sends page 1 and leaves page at 2.
        tempPage = this.page++;
        ApiClient.BaseRequest request = new CountRequest(
                keyword.toString(), roomId, tempPage
        );
        request.callback = new CallbackDispatcher2(
                this, 16);
        HttpManager.b().c(request);
    }

    public void postComment(String title, String content, String extra) {

        // Arguments go in by position. The helper's title and roomId fill the request's roomId and
        // userId, and this method's title, extra and content fill content, extra and remark, in
        // that order.
        ApiClient.BaseRequest request = new SignedPostRequest(this.title, this.roomId, title, extra, content);

        // The reply goes through a_2 rather than a CallbackDispatcher, and the page field is not
        // touched.
        request.callback = new a_2(
                this, 16);
        HttpManager.b().c(request);
    }

    /**
     * Requests one page of room items, optionally filtered by a keyword. On success it leaves an
     * ItemListResponse in tag.
     */
    public static class CountRequest extends ApiClient.BaseRequest {
        public String keyword, roomId;
        public int page;

        public CountRequest(String keyword, String roomId, int page) {
            super(true);
            this.keyword = keyword;
            this.roomId = roomId;
            this.page = page;
        }

        @Override
        public String getSecret() {
            // Keyword, room id and page go under keys decoded from tableL; the page is sent as
            // text, so 3 becomes "3". Entries merged in from CommonsSDK.e() replace any entry with
            // an equal key.
            HashMap<String, String> map = new HashMap<>();
            byte[] buf = {};
            XorCodec xorCodec = CryptoTables.tableL;
            map.put(xorCodec.decode(buf, new byte[] {}), keyword);
            map.put(xorCodec.decode(new byte[] {}, new byte[] {}), roomId);
            map.put(xorCodec.decode(new byte[] {}, new byte[] {}), page + "");
            map.putAll(CommonsSDK.e());
            return ParamEncoder.C(map);
        }

        @Override
        public String getRequestUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] buf = {};
            // The mask is applied cyclically because j wraps to 0 once it reaches the mask length.
            // With this two-byte mask, buf[0] uses mask[0], buf[1] uses mask[1] and buf[2] uses
            // mask[0] again.
            byte[] mask = {115, -9};
            int length = buf.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            // 循环使用掩码异或解出请求路径
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                buf[i] ^= mask[j];
                i++;
                j++;
            }
            // The XORed bytes are read as UTF-8 and appended to the base URL.
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(buf, charset)).toString();
        }

        @Override
        public int parseStatus(String data) {
            try {

                JSONObject json = new JSONObject(data);
                byte[] buf1 = {};
                byte[] buf2 = {19, 81};
                XorCodec xorCodec = CryptoTables.tableL;
                // optString gives an empty string rather than throwing when the field is absent.
                // Only an exact match with the decoded value counts as success.
                if (json.optString(xorCodec.decode(buf1, buf2))
                        .equals(xorCodec.decode(new byte[] {}, new byte[] {}))) {

                    // The payload string is parsed into tag before 1 is returned. A malformed
                    // array makes ItemListResponse.parse throw, and the catch turns that into 2.
                    tag = ItemListResponse.parse(json.optString(
                            xorCodec.decode(new byte[] {}, new byte[] {})
                    ));
                    return 1;
                }
            } catch (Exception ignored) {}
            // 2 covers both a status that does not match and any exception, which is swallowed
            // without logging.
            return 2;
        }

        @Override
        public Map<String, String> getHeaders() {
            // No extra headers are built for this request, whereas SessionRequest builds a header
            // map.
            return null;
        }
    }

    /**
     * Posts room content together with the session token. On success, tag holds the list parsed by
     * DetailItem.parseList.
     */
    public static class SignedPostRequest extends ApiClient.BaseRequest {
        public String roomId, userId, content, extra, remark;

        public SignedPostRequest(String roomId, String userId, String content, String extra, String remark) {
            super(true);
            this.roomId = roomId;
            this.userId = userId;
            this.content = content;
            this.extra = extra;
            this.remark = remark;
        }

        @Override
        public String getSecret() {
            HashMap<String, String> map = new HashMap<>();
            byte[] buf = {};
            XorCodec xorCodec = CryptoTables.tableL;
            map.put(xorCodec.decode(buf, new byte[] {}), roomId);
            // The token is read from ApiClient.instance when the parameters are built, not when
            // the request is constructed.
            map.put(xorCodec.decode(new byte[] {}, new byte[] {}), ApiClient.instance.getToken());
            map.put(xorCodec.decode(new byte[] {}, new byte[] {}), userId);
            map.put(xorCodec.decode(new byte[] {}, new byte[] {}), content);
            map.put(xorCodec.decode(new byte[] {}, new byte[] {}), remark);
            map.put(xorCodec.decode(new byte[] {}, new byte[] {}), extra);
            map.putAll(CommonsSDK.e());
            return ParamEncoder.C(map);
        }

        @Override
        public String getRequestUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] buf = {};
            // Uses the same cyclic XOR as CountRequest, with its own two-byte mask.
            byte[] mask = {74, 60};
            int length = buf.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            // 循环使用掩码异或解出请求路径
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                buf[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(buf, charset)).toString();
        }

        @Override
        public int parseStatus(String data) {
            try {
                JSONObject json = new JSONObject(data);
                byte[] buf1 = {};
                byte[] buf2 = {70, 96};
                XorCodec xorCodec = CryptoTables.tableL;
                // If the nested object is absent, optJSONObject returns null and the chained
                // optString throws NullPointerException. The catch prints the trace and the method
                // returns 2.
                if (json.optString(xorCodec.decode(buf1, buf2))
                        .equals(xorCodec.decode(new byte[] {}, new byte[] {}))) {
                    tag = DetailItem.parseList(
                            json.optJSONObject(
                                    xorCodec.decode(new byte[] {}, new byte[] {})
                            ).optString(
                            xorCodec.decode(new byte[] {}, new byte[] {})
                        )
                    );
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
    }
}
