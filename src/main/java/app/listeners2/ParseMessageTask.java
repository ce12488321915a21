/*
 * Runnable that parses a JSON payload into matching lists of SessionRequest and UserInfo entries.
 * It wraps them in a PureMsg and hands that to the chat listener held by RefreshLayoutHelper.
 * Field names are decoded at runtime from CryptoTables.tableL. One content string, and an alias
 * read from it, is copied into every entry, and array items without an id are skipped. Any
 * exception during parsing or delivery is caught and printed instead of propagating.
 */
package app.listeners2;

import android.text.TextUtils;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.request13.SessionRequest;
import app.session.UserManager;
import app.ui8.WebViewActivity;
import app.util.CryptoTables;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseMessageTask implements Runnable {

    public final WebViewActivity target;

    public final String json;

    public ParseMessageTask(WebViewActivity target, String json) {
        this.target = target;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{35, -33}));
            // A missing or empty array ends the task without delivering anything.
            if (array != null && array.length() > 0) {
                JSONObject object = null;
                String content = jsonObject.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // The content value is parsed again as JSON, so the outer payload carries it as a
                // string; an empty value ends the task.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                object = new JSONObject(content);
                // If the nested object is missing, this chained call throws, and the whole task
                // ends in the catch block.
                String alias = object.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                ArrayList<SessionRequest> sessions = new ArrayList<>();
                ArrayList<UserInfo> users = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject user = array.optJSONObject(i);
                    if (user != null) {
                        String userId = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{104, -69}));
                        String userAlias = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        String avatarUrl = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        // Items with an empty id are dropped from both lists together, so the two
                        // lists stay the same length and aligned by index.
                        if (!TextUtils.isEmpty(userId)) {
                            // Each session gets the current token, the shared alias and content,
                            // and the fixed values 39, 1 and 1 as given.
                            SessionRequest session = new SessionRequest(
                                    UserManager.instance.getToken(), userId, alias, 39, content,
                                    1, 1);
                            // Both expiry and serverTime are stamped with the current clock.
                            session.expiry = System.currentTimeMillis();
                            session.serverTime = System.currentTimeMillis();
                            UserInfo userInfo = new UserInfo();
                            userInfo.account = userAlias;
                            userInfo.vipLevel = 0;
                            userInfo.avatarUrl = avatarUrl;
                            userInfo.userId = userId;
                            userInfo.alias = alias;
                            // pendingCount repeats the 39 given to the session.
                            userInfo.pendingCount = 39;
                            userInfo.lastActive = System.currentTimeMillis();
                            sessions.add(session);
                            users.add(userInfo);
                        }
                    }
                }
                PureMsg pureMsg = null;
                // Exactly one valid item uses the single-entry constructor with its own timestamp.
                // Zero or several items use the list form, so an array of only id-less items still
                // delivers an empty PureMsg.
                if (users.size() == 1 && sessions.size() == 1) {
                    pureMsg = new PureMsg(sessions.get(0), users.get(0),
                            262, System.currentTimeMillis());
                } else {
                    pureMsg = new PureMsg(sessions, users, 262);
                }
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageDeleted(pureMsg);
            }
        } catch (Exception e) {
            // A malformed payload or a failed delivery is only printed, and no error reaches
            // whoever posted this task.
            e.printStackTrace();
        }
    }
}
