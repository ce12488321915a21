/*
 * A process-wide cache of product lists keyed by text, created lazily by getInstance. load sends
 * an ItemListRequest when the key is absent or count is 4. It places an empty list under the key
 * at once, so later loads for that key get the map instead of sending another request.
 * ResponseCallback and ResponseRunnable later fill or remove that entry on the handler. For a
 * cached key, load hands the whole map to the callback unless silent is set.
 */
package app.ui13;

import android.os.Handler;
import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;

import app.remote2.ItemListRequest;
import app.data.Product;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserListCache {

    /**
     * Null and empty text both become "", so they share one cache key.
     */
    public static String nullToEmpty(String str){
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public List<Product> list;

    public Map<String, List<Product>> map;

    public static UserListCache instance;

    public static UserListCache getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two threads that passed the first check from
            // creating two instances.
            synchronized (UserListCache.class) {
                if (instance == null) {
                    instance = new UserListCache();
                }
            }
        }
        return instance;
    }

    public UserListCache() {
        byte[] textBytes = {};
        byte[] textKey = {100, 14};
        int textLength = textBytes.length;
        int textKeyLength = textKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < textLength) {
            if (keyIndex >= textKeyLength) {
                keyIndex = 0;
            }
            textBytes[index] ^= textKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(textBytes, charset);
        list = null;
        map = null;
        // new Handler() binds to the looper of the thread that constructs the cache, so responses
        // are applied on that thread.
        handler = new Handler();
    }

    public Handler handler;

    public void load(final String token, final String text, final LoadCallback result, boolean silent, int count) {
        String key = nullToEmpty(text);
        // count 4 forces a fresh request even when the key is already cached.
        if (this.map == null || !this.map.containsKey(key) || count == 4) {
            // The raw text goes to the request, while the null-safe key is used for the map and
            // passed to the response handler.
            ItemListRequest request = new ItemListRequest(token, count, text, false, new ResponseCallback(this, text, key, result));
            if (this.map == null) {
                this.map = new LinkedHashMap<>();
            }
            // The empty placeholder marks the key as in flight; a failed response removes it
            // again.
            this.map.put(key, new ArrayList<>());
            HttpManager.getInstance().send(request);
            return;
        }

        // With silent set, a cache hit returns without calling the callback at all.
        if (!silent) {
            result.onResult(this.map);
        }
    }

    public interface LoadCallback {
        void onResult(Map<String, List<Product>> map);
    }
}
