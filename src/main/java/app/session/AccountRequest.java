/*
 * Builds account requests in three forms, and each constructor sets a different subset of fields.
 * The (uid, token) form passes true to the base constructor; the (uid, code, mode) and (uid,
 * email, nickname) forms pass false. getHeaders always sends userId, code and mode, and adds email
 * and nickname only when they are set. parseStatus turns the body into a UserProfile with rank 1,
 * stores it as tag, and fills the current user's session key only when none is held yet.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.util.CryptoTables;
import app.params.ViewHelper;
import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountRequest extends ApiClient.BaseRequest {
    public String code;
    public String userId;
    public int mode;
    public String email;
    public String nickname;

    public AccountRequest(String uid, String token, ResultCallback cb) {
        super(true);
        // Set to empty and then overwritten by the token argument, so a null token leaves code
        // null.
        this.code = "";
        this.userId = uid;
        this.code = token;
        this.mode = 0;
        if (cb != null) {
            this.callback = cb;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String body) {
        UserProfile profile = UserProfile.fromJson(body, 2);
        // rank is forced to 1 whatever the JSON held.
        profile.rank = 1;
        this.tag = profile;
        // An existing session key is never replaced; only an empty or missing one is filled from
        // the response.
        if (TextUtils.isEmpty(UserManager.instance.getCurrentUser().sessionKey)) {
            UserManager.instance.getCurrentUser().sessionKey = profile.sessionKey;
        }
        // Returns 1 for any body that fromJson accepts.
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] mask = {-16, -60};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
            dataIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.userId);
        // In the email/nickname form code stays the empty string set by that constructor.
        headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.code);
        StringBuilder builder = new StringBuilder();
        ViewHelper.appendAndPut(builder, this.mode, "", headers, CryptoTables.tableL.decode(new byte[0], new byte[0]));
        // Email and nickname stay null in the other two forms, so these headers are skipped there.
        if (!TextUtils.isEmpty(this.email)) {
            headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.email);
        }
        if (!TextUtils.isEmpty(this.nickname)) {
            headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.nickname);
        }
        return headers;
    }

    public AccountRequest(String uid, String code, int mode, ResultCallback cb) {
        super(false);
        this.code = "";
        this.userId = uid;
        this.code = code;
        this.mode = mode;
        if (cb != null) {
            this.callback = cb;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    public AccountRequest(String uid, String email, String nickname, ResultCallback cb) {
        super(false);
        this.code = "";
        this.userId = uid;
        // mode keeps its default 0 in this form.
        this.email = email;
        this.nickname = nickname;
        if (cb != null) {
            this.callback = cb;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public String getSecret() {
        return null;
    }
}
