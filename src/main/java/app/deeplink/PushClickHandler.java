/*
 * Handles the result of a lookup made for a push click. On the handler's thread it builds a
 * PushMessage describing the click, then either opens the live room for the first returned user or
 * falls back to the main screen. On both paths the message is reported through PushNotifier only
 * when the host allows the activity, and the intent is started with request code 201. Only the
 * fallback path finishes the activity.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.galvatix.push.common.bean.PushMessage;

import app.main.GameItem;
import app.main.MainActivity;

import java.util.Objects;

import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import app.navigation.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;
import app.stats.AppConfigKeys;
import app.dialog15.DebugFlags;
import app.async.MainHandler;
import app.ui8.PushNotifier;
import app.bootstrap.modules.ActivityNavigator;
import app.media2.JsonResultCallback;

public class PushClickHandler implements JsonResultCallback {
    public final IntentRouterActivity host;
    public final Intent intent;
    public final Activity activity;

    public PushClickHandler(IntentRouterActivity host, Intent intent, Activity activity) {
        this.host = host;
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject response) {
    }

    @Override
    public void onResult(final int opcode, final Object response) {
        // Posted so that the intent handling and activity starts run on the handler's thread
        // rather than the caller's.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                PushMessage msgItem = new PushMessage();
                msgItem.putExtra(AppConfigKeys.KEY_ACTION, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                String launchExtra = host.launchIntent.getStringExtra(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                // Concatenating with an empty string turns a missing launch extra into the text
                // null rather than a null value.
                msgItem.putExtra(AppConfigKeys.KEY_EXTRA, "" + launchExtra);
                boolean resultValid = false;
                // Only opcode 1 with a JSONObject response can succeed; any other code or type
                // goes to the fallback below.
                if (opcode == 1 && response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    JSONObject dataJson = jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    if (dataJson != null) {
                        JSONArray users = dataJson.optJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        if (users != null && users.length() > 0) {
                            // Only the first user in the array is read; later entries are ignored.
                            JSONObject userValues = users.optJSONObject(0);
                            String vid = userValues.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                            String userid = userValues.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                            // Both ids must be non-empty as judged by DebugFlags.isEmpty; if
                            // either is missing, resultValid stays false and the fallback runs.
                            if (!DebugFlags.isEmpty(vid) && !DebugFlags.isEmpty(userid)) {
                                GameItem gameItem = new GameItem("");
                                gameItem.jsonHolder.access_vid(vid, 2);
                                gameItem.jsonHolder.access_userid(userid, 2);
                                // Attaches the vid to the forwarded intent before the intent is
                                // retargeted at LiveRoomActivity.
                                LiveRoomFragment.addLaunchExtras(
                                        intent,
                                        vid, 3, false
                                );
                                msgItem.putExtra(AppConfigKeys.KEY_RESULT, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                                resultValid = true;
                                if (host.isAllowedActivity(activity)) {
                                    PushNotifier.reportPushEvent(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 2, 5, msgItem, 0, "");
                                }
                                // open the live room; the router activity is not finished here
                                intent.setClass(activity, LiveRoomActivity.class);
                                activity.startActivityForResult(intent, 201, null);
                            }
                        }
                    }
                }
                if (!resultValid) {
                    msgItem.putExtra(AppConfigKeys.KEY_RESULT, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    if (host.isAllowedActivity(activity)) {
                        PushNotifier.reportPushEvent(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 2, 5, msgItem, 0, "");
                    }
                    // Throws if the session manager's tracker is null, so navigation to
                    // MainActivity does not start without it.
                    Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivityForResult(intent, 201, null);
                    // Unlike the live-room path, this path finishes the router.
                    activity.finish();
                }
            }
        });
    }
}
