/*
 * Request for one page of a user's exclusive list. The user id and page index go out as headers,
 * and the reply is parsed into an ExclusiveListResult stored in tag. parseStatus returns 1 for
 * success, 4 when the reply's code field is 404, and 2 for any other code, empty text or malformed
 * JSON. The constructor stores the given callback in the inherited callback field, and no secret
 * is supplied.
 */
package app.live.ui3;

import android.text.TextUtils;

import com.beldetia.live.activity.model.ExclusiveListMessageResult;
import com.beldetia.live.activity.model.ExclusiveListResult;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveListRequest extends ApiClient.BaseRequest {
    public String userId;
    public int pageIndex;
    
    public ExclusiveListRequest(String userId, int pageIndex, ResultCallback resultCallback) {
        super(false);
        this.callback = resultCallback;
        this.userId = userId;
        this.pageIndex = pageIndex;
    }
    
    @Override
    public int parseStatus(String response) {
        // Starts as failure, so every path that does not reach the success branch reports 2.
        int result = 2; // 默认失败
        
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // 使用XOR混淆表的解密函数
                String code = CryptoTables.tableL.decode(new byte[]{}, new byte[]{115, 25});
                int codeValue = jsonObject.optInt(code);
                
                // Example: a code of 404 gives 4, 500 gives 2, and 200 continues to parsing.
                // optInt yields 0 when the key is absent, which also maps to 2.
                if (codeValue == 404) {
                    result = 4;
                } else if (codeValue != 200) {
                    result = 2;
                } else {
                    // 解析数据
                    String data = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                    // The cursor and invite code are read from a nested object, while the message
                    // list is read from a separate key on the top-level object.
                    JSONObject jsonObject1 = jsonObject.optJSONObject(data);
                    String cursor = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                    String cursor1 = jsonObject1.optString(cursor);
                    
                    String messagesKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                    List<ExclusiveListMessageResult> messages = ExclusiveListMessageResult.fromJsonList(
                            jsonObject.optJSONObject(messagesKey));
                    
                    ExclusiveListResult exclusiveListResult = new ExclusiveListResult();
                    exclusiveListResult.cursor = cursor1;
                    exclusiveListResult.inviteCode = jsonObject1.optString("invite_code");
                    exclusiveListResult.messages = messages;
                    // tag is set only on this path, so failed parses leave it unchanged.
                    tag = exclusiveListResult;
                    result = 1; // 成功
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = 2; // 失败
            }
        } else {
            result = 2; // 失败
        }
        
        return result;
    }
    
    @Override
    public String getUrl() {
        // The full URL is the shared base URL with a path appended. The path is built from bytes
        // combined with a two-byte key that repeats by index.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encryptedPath = new byte[]{};
        byte[] pathKey = new byte[]{-40, -25};
        for (int i = 0; i < encryptedPath.length; i++) {
            encryptedPath[i] ^= pathKey[i % pathKey.length];
        }
        return builder.append(new String(encryptedPath, StandardCharsets.UTF_8)).toString();
    }
    
    @Override
    public Map<String, String> getHeaders() {
        // Three headers are added: the user id, the page index passed with a fresh builder to
        // appendAndPut under the page key, and one fixed key-value pair.
        HashMap<String, String> headers = new HashMap<>();
        // 使用XOR混淆表的解密函数
        String userIdKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        headers.put(userIdKey, userId);
        
        String pageKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), pageIndex, "", headers, pageKey);
        
        String extraKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        String extraValue = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        headers.put(extraKey, extraValue);
        
        return headers;
    }
    
    @Override
    public String getSecret() {
        // Returns null, so this request supplies no secret.
        return null;
    }
}
