/*
 * Bridges commands between a Unity player and the Android side, answering each through
 * UnityBridge2.dispatchMessage with a status code (0 for pushes, 200 or 400 for replies) and a
 * JSON body. handleCommand routes on an integer command code in the incoming JSON. dispatchRequest
 * either hands base64 bytes to the host or sends a signed HTTP request. prepareStatus,
 * reportSession and reportOpen push profile and session data without being asked. Session values
 * live in public fields that callers fill before prepareStatus or resume, and host, viewHost,
 * statusSource and mediaTarget must be set before the matching commands do anything.
 */
package app.request14;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentManager;

import app.session.UserManager;

import app.dialog3.ShareDialog;

import app.dialog15.DebugFlags;

import app.main.GameItem;

import app.util.ActivityStack;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util.LocaleUtils;

import app.chat.util.ChatUtils;

import app.unity.BridgeMessage;

import app.unity.bridge.UnityBridge2;

import app.async.MainHandler;

import app.core3.AppManager;

import app.support2.Preferences;

import app.download2.CacheManager;

import app.media2.ResultCallback;

import animation.overlay.ActionRunnable;
import animation.overlay.HostReference;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;

import events.EventDispatcher;

import live.DialogCancelListener;
import live.DialogListenerAdapter;
import live.UnityActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCommandHandler {
    /**
     * Log tag built once in the static initializer below; prepareStatus writes its diagnostics
     * under it.
     */
    public static final String TAG;

    static {
        // XOR the bytes with the repeating key
        byte[] data = {};
        byte[] key = {119, 73};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Wraps the key index, so with the two-byte key the bytes at positions 0, 1, 2 and 3
            // use key[0], key[1], key[0] and key[1].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        // The XORed bytes are read as UTF-8 to form the tag.
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    /**
     * Millisecond stamp from the latest reportOpen; case 7 of handleCommand compares an incoming
     * message id against it, so it must be set by reportOpen before a matching refresh can happen.
     */
    public long lastSentTime = 0L;

    /**
     * Pushes an open notice to the player with status 0, using a decoded prefix joined with the
     * current time as the message id, for example prefix plus "123456". A JSON failure is only
     * logged, and lastSentTime stays unchanged because the put throws before it is assigned.
     */
    public void reportOpen() {
        try {
            JSONObject args = new JSONObject();
            args.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{72, -101}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // Stored before the dispatch so that a later player message carrying this stamp is
            // recognized by case 7 of handleCommand.
            lastSentTime = System.currentTimeMillis();
            UnityBridge2.getInstance().dispatchMessage(0, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + lastSentTime, args.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers a player request with 200 on success or 400 on failure, echoing the request's
     * message id and callback. One decoded tag, compared without regard to case, sends base64
     * bytes to the host's processBytes. Every other tag becomes a SignedParamsRequest run by
     * HttpManager. If the JSON cannot be parsed, or host is null on the byte path, no reply is
     * sent and the player's callback never fires.
     */
    public void dispatchRequest(BridgeMessage bridgeMessage) {
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        Objects.toString(bridgeMessage);
        if (ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(bridgeMessage.tag)) {
            try {
                byte[] rawDataArray = Base64.decode(new JSONObject(bridgeMessage.json).optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})), Base64.DEFAULT);
                if (null != this.host) {
                    this.host.processBytes(rawDataArray,  new ResultCallback() {
                        @Override
                        public void onResult(final int n, final Object o) {
                            // Success needs both result code 1 and a String result. The 200 body
                            // then carries the current user's session key, not the host's string,
                            // which is not forwarded.
                            if (n == 1) {
                                if (o instanceof String) {
                                    ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
                                    ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
                                    o.toString();
                                    final JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().sessionKey);
                                        UnityBridge2.getInstance().dispatchMessage(200, bridgeMessage.message, jsonObject.toString(), bridgeMessage.callback);
                                    }
                                    catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                else {
                                    // A result that is not a String, like any code other than 1,
                                    // produces a 400 with an empty body.
                                    UnityBridge2.getInstance().dispatchMessage(400, bridgeMessage.message, "", bridgeMessage.callback);
                                }
                            }
                            else {
                                UnityBridge2.getInstance().dispatchMessage(400, bridgeMessage.message, "", bridgeMessage.callback);
                            }
                        }
                    });
                }
            }
            catch (JSONException e4) {
                e4.printStackTrace();
            }
        }
        else {
            final String json = bridgeMessage.json;
            final String tag = bridgeMessage.tag;
            // Forwards the HTTP outcome: code 1 sends the result cast to String as the 200 body,
            // and any other code sends an empty 400.
            final ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(final int n, final Object o) {
                    if (n == 1) {
                        // The cast accepts only a String or null; any other result type throws
                        // ClassCastException inside the callback.
                        UnityBridge2.getInstance().dispatchMessage(200, bridgeMessage.message, (String) o, bridgeMessage.callback);
                    }
                    else {
                        UnityBridge2.getInstance().dispatchMessage(400, bridgeMessage.message, "", bridgeMessage.callback);
                    }
                }
            };
            SignedParamsRequest signedParamsRequest = new SignedParamsRequest(json, tag, callback);
            HttpManager.getInstance().execute(signedParamsRequest);
        }
    }

    /**
     * Runs one command chosen by an integer code in the message's JSON. A missing code reads as
     * -1, which falls to default and does nothing. Most cases return directly; only codes 5 and 6
     * break out of the switch, and then all stored preferences are cleared and the host is
     * dismissed. Cases 3, 10 and 11 do their work later on the main handler. A body that is not
     * valid JSON is logged and ignored.
     */
    public void handleCommand(BridgeMessage bridgeMessage) {
        ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        Objects.toString(bridgeMessage);
        String jsonString = bridgeMessage.getJson();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            switch (jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1)) {
                case 2: {
                    AppManager.getApplication().getResources().getConfiguration();
                    final JSONObject jsonObject3 = new JSONObject();
                    // Profile push holding the token, user id, language code, nickname, avatar and
                    // a constant, sent with status 0 under the request's message id and callback.
                    jsonObject3.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), UserManager.getInstance().getToken());
                    jsonObject3.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + UserManager.getInstance().getCurrentUser().userId);
                    jsonObject3.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + LocaleUtils.getLanguageCode());
                    jsonObject3.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), UserManager.getInstance().getCurrentUser().nickname);
                    jsonObject3.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), UserManager.getInstance().getCurrentUser().avatar);
                    jsonObject3.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                    UnityBridge2.getInstance().dispatchMessage(0, bridgeMessage.getMessage(), jsonObject3.toString(), bridgeMessage.getCallback());
                    // Carries the same session fields as reportSession, but with the request's
                    // message id and callback instead of an empty id. The constant is placed
                    // before room and user id, so the key order differs.
                    final JSONObject sessionObject = new JSONObject();
                    sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.kind);
                    sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.state);
                    sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                    sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.roomId);
                    sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.userId);
                    if (!TextUtils.isEmpty(this.extra)) {
                        sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.extra);
                    }
                    // Only kind 4 adds the start, end, duration, position and payload fields.
                    if (this.kind == 4) {
                        sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.startTime);
                        sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.endTime);
                        sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.duration);
                        sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + this.position);
                        sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.payload);
                    }
                    if (!TextUtils.isEmpty(this.extraData)) {
                        sessionObject.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.extraData);
                    }
                    UnityBridge2.getInstance().dispatchMessage(0, bridgeMessage.getMessage(), sessionObject.toString(), bridgeMessage.getCallback());
                    return;
                }
                case 3: {
                    // Posted so the host call runs on the main handler; the command returns at
                    // once. The later push uses an empty message id and no callback, so it is not
                    // tied to this request.
                    MainHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            if (JsCommandHandler.this.host != null) {
                                JsCommandHandler.this.host.fetchUserInfo(new ResultCallback() {
                                    @Override
                                    public void onResult(final int n, final Object o) {
                                        // The result code and object are ignored; the push always
                                        // carries the current user's id.
                                        try {
                                            final JSONObject jsonObject = new JSONObject();
                                            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-77, 11}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                                            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().userId);
                                            UnityBridge2.getInstance().dispatchMessage(0, "", jsonObject.toString(), null);
                                        }
                                        catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    return;
                }
                case 4: {
                    // BitmapFactory returns null for bytes it cannot decode. That null is still
                    // passed to the host and later used as the dialog cover.
                    final byte[] rawDataArray = Base64.decode(jsonObject.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})), Base64.DEFAULT);
                    final Bitmap decode = BitmapFactory.decodeByteArray(rawDataArray, 0, rawDataArray.length);
                    if (this.host != null) {
                        this.host.showBitmap(decode, new ResultCallback() {
                            @Override
                            public void onResult(final int n, final Object o) {
                                // The callback result is used as the file path for the share
                                // dialog. viewHost must be a UnityActivity.ActivityWrapper, or the
                                // cast throws.
                                if (JsCommandHandler.this.viewHost != null) {
                                    String path = o.toString();
                                    UnityActivity.ActivityWrapper shareHost = (UnityActivity.ActivityWrapper) JsCommandHandler.this.viewHost;
                                    UnityActivity activity = shareHost.activity;
                                    // A share dialog is built only when the activity has none, so
                                    // an image that arrives while one exists shows nothing.
                                    if (activity.dialogProxy == null) {
                                        activity.dialogProxy = new ShareDialog();
                                        ShareDialog dialog = shareHost.activity.dialogProxy;
                                        GameItem item = new GameItem("");
                                        // The item is cloned twice. The first clone is stored
                                        // right away; a second clone gets the capture path with
                                        // the argument 2 and apply() before it replaces the first.
                                        GameItem itemCopy = dialog.video = item.clone();
                                        dialog.cover = decode;
                                        GameItem configuredItem = itemCopy.clone();
                                        configuredItem.capture.access_videocapture(path, 2);
                                        configuredItem.apply();
                                        dialog.video = configuredItem;
                                        UnityActivity owner = shareHost.activity;
                                        ShareDialog shownDialog = owner.dialogProxy;
                                        shownDialog.cancelListener = new DialogCancelListener(shareHost);
                                        shownDialog.dismissListener = new DialogListenerAdapter(shareHost);
                                        try {
                                            FragmentManager supportFragmentManager = owner.getSupportFragmentManager();
                                            // XOR the bytes with the repeating key
                                            byte[] dialogTag = {};
                                            byte[] key = {-49, -75};
                                            int i = 0;
                                            int k = 0;
                                            while (i < 17) {
                                                if (k >= 2) {
                                                    k = 0;
                                                }
                                                dialogTag[i] ^= key[k];
                                                i++;
                                                k++;
                                            }
                                            Charset charset = StandardCharsets.UTF_8;
                                            // Any exception while building the tag or showing the
                                            // dialog is swallowed, and dialogProxy stays set, so
                                            // later images are skipped by the null check above.
                                            shownDialog.showDialog(supportFragmentManager, new String(dialogTag, charset));
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        });
                    }
                    return;
                }
                case 5: {
                    // A missing or negative level (the default is -1) is not stored, but the
                    // preference clear and dismiss after the switch still run.
                    final int optInt = jsonObject.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1);
                    if (optInt >= 0) {
                        UserManager.getInstance().setLevel(optInt);
                    }
                    break;
                }
                case 6:
                    break;
                case 7: {
                    // Refreshes only when the message id equals a decoded prefix joined with
                    // lastSentTime, for example prefix plus "123456" after reportOpen stamped
                    // 123456. A stale id, or one from another source, does nothing.
                    if (this.host != null && bridgeMessage.getMessage().equalsIgnoreCase(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + this.lastSentTime)) {
                        this.host.refresh();
                        return;
                    }
                    return;
                }
                case 8: {
                    // Finishing goes through the host, and no reply is sent.
                    if (this.host != null) {
                        this.host.finish();
                    }
                    return;
                }
                case 9: {
                    // Nothing is sent without statusSource. Status 1 reports the resolved cached
                    // path and a value that depends on DebugFlags.debug, and status 2 sends a
                    // single field. Any other status asks statusSource for updates, and each
                    // update pushes its own message.
                    if (this.statusSource != null) {
                        final JSONObject jsonObject2 = new JSONObject();
                        if (this.statusSource.getStatus() == 1) {
                            final String resolveCachedPath = CacheManager.getInstance().resolveCachedPath(CacheManager.getBaseDir(), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), false);
                            jsonObject2.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                            jsonObject2.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + resolveCachedPath);
                            jsonObject2.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), DebugFlags.debug ? ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) : ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                            jsonObject2.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                            UnityBridge2.getInstance().dispatchMessage(0, bridgeMessage.getMessage(), jsonObject2.toString(), null);
                            return;
                        }
                        if (this.statusSource.getStatus() == 2) {
                            // The resolved path is computed and discarded here; only one field
                            // goes out.
                            CacheManager.getInstance().resolveCachedPath(CacheManager.getBaseDir(), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), false);
                            jsonObject2.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                            UnityBridge2.getInstance().dispatchMessage(0, bridgeMessage.getMessage(), jsonObject2.toString(), null);
                            return;
                        }
                        // Each status change is pushed with no callback, so one command can
                        // produce several messages.
                        this.statusSource.requestStatus(new StatusListener() {
                            public void onStatusChanged(final boolean completed, final boolean failed, float progress) {
                                try {
                                    final JSONObject jsonObject = new JSONObject();
                                    String path;
                                    int status;
                                    // Completed maps to status 1 with the cached path and progress
                                    // forced to 1.0. Failed maps to 3 with progress 0, and
                                    // anything else to 2 with the reported progress kept.
                                    if (completed) {
                                        CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                                        String basePath = CacheManager.baseDir;
                                        // XOR the bytes with the repeating key
                                        byte[] fileName = {};
                                        byte[] key = {96, -96};
                                        int length = fileName.length;
                                        int keyLength = key.length;
                                        int i = 0;
                                        int k = 0;
                                        while (i < length) {
                                            if (k >= keyLength) {
                                                k = 0;
                                            }
                                            fileName[i] ^= key[k];
                                            i++;
                                            k++;
                                        }
                                        Charset charset = StandardCharsets.UTF_8;
                                        path = cacheManager.resolveCachedPath(basePath, new String(fileName, charset), false);
                                        status = 1;
                                        progress = 1.0F;
                                    }
                                    else if (failed) {
                                        path = "";
                                        status = 3;
                                        progress = 0.0F;
                                    }
                                    else {
                                        path = "";
                                        status = 2;
                                    }
                                    jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{58, -44}), "" + status);
                                    jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + path);
                                    // Progress is divided by 100 before it is sent, so a reported
                                    // 50.0 goes out as "0.5".
                                    jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + progress / 100.0F);
                                    jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                                    jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), DebugFlags.debug ? ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) : ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                                    UnityBridge2.getInstance().dispatchMessage(0, bridgeMessage.message, jsonObject.toString(), null);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    return;
                }
                case 10: {
                    // Reads its arguments inside the posted runnable, then posts an
                    // ActionRunnable, so the action runs after a second post. mediaTarget must be
                    // a HostReference at runtime.
                    MainHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            if (JsCommandHandler.this.mediaTarget != null) {
                                // XOR the bytes with the repeating key
                                byte[] intKey = {};
                                byte[] intMask = {81, -118};
                                int i = 0;
                                int k = 0;
                                while (i < 6) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    intKey[i] ^= intMask[k];
                                    i++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                // org.json's optInt gives 0 for a missing key, and optString gives
                                // an empty string. These defaults pass to the action unchanged.
                                int intArg = jsonObject.optInt(new String(intKey, charset));
                                byte[] stringKey = {};
                                byte[] stringMask = {-112, -101};
                                int j = 0;
                                int m = 0;
                                while (j < 5) {
                                    if (m >= 2) {
                                        m = 0;
                                    }
                                    stringKey[j] ^= stringMask[m];
                                    j++;
                                    m++;
                                }
                                Charset charset1 = StandardCharsets.UTF_8;
                                String stringArg = jsonObject.optString(new String(stringKey, charset1));
                                HostReference mediaTarget = (HostReference) JsCommandHandler.this.mediaTarget;
                                MainHandler.post2(new ActionRunnable(mediaTarget, stringArg, intArg));
                            }
                        }
                    });
                    return;
                }
                case 11: {
                    // The resume call runs on the main handler, and no reply is sent.
                    MainHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            if (JsCommandHandler.this.host != null) {
                                JsCommandHandler.this.host.resume();
                            }
                        }
                    });
                    return;
                }
                default:
                    return;
            }
            // Reached only from codes 5 and 6: every stored preference is wiped before the host is
            // dismissed.
            Preferences.getInstance(AppManager.getApplication()).clearAll();
            if (this.host != null) {
                this.host.dismiss();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the session identity. extra, startTime, endTime, duration, position and payload stay
     * null until assigned, and a null value joined with "" is sent as the text "null".
     */
    public JsCommandHandler(final int state, final int kind, final String roomId, final String userId, final String extraData) {
        this.state = state;
        this.kind = kind;
        this.roomId = roomId;
        this.userId = userId;
        this.extraData = extraData;
    }

    /**
     * Readies the Unity side and pushes the user profile, followed by the session when b is true.
     * Returns false if attaching fails, the bridge is disabled, or the profile JSON cannot be
     * built. Otherwise it returns reportSession's result when b is true, and true when b is false.
     */
    public boolean prepareStatus(final boolean b) {
        final boolean trustedDevice = DeviceChecks.isTrustedDevice();
        final boolean attached = CommonsSDK.attached;
        AppUtils.logWithTag(TAG, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + trustedDevice
                + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + attached
                + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + state
                + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + kind);
        // The attach runs only once. CommonsSDK.attached stays true after success, so later calls
        // skip it; a failure resets it to false, so the next call tries again.
        if (trustedDevice && !attached) {
            try {
                UnityBridge2.getInstance().attachActivity(ActivityStack.getInstance().currentActivity);
                EventDispatcher.getInstance().register(UnityBridge2.getInstance().player);
                CommonsSDK.attached = true;
                ActivityStack.getInstance().currentActivity.getWindow().clearFlags(1024);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                CommonsSDK.attached = false;
                return false;
            }
        }
        final JSONObject jsonObject = new JSONObject();
        // Checked after the attach step, so a disabled bridge can leave the player attached while
        // sending nothing.
        if (!DeviceChecks.isBridgeEnabled()) {
            return false;
        }
        try {
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.getCurrentUser().userId);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + LocaleUtils.getLanguageCode());
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().nickname);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().avatar);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            UnityBridge2.getInstance().dispatchMessage(0, "", jsonObject.toString(), null);
        }
        catch (JSONException ex2) {
            ex2.printStackTrace();
            return false;
        }
        boolean reportSession = true;
        if (b) {
            reportSession = this.reportSession();
        }
        return reportSession;
    }

    /** Hands the session, with the values set since, to the running player again. */
    public void resume() {
        reportSession();
    }

    /**
     * Pushes the session with status 0 and an empty message id. Values are turned into strings
     * with "", so kind 4 goes out as "4". Returns false only when building the JSON throws.
     */
    public boolean reportSession() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-94, -38}), "" + this.kind);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.state);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.roomId);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.userId);
            jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // TextUtils.isEmpty treats null and "" the same way, so extra is left out in both
            // cases.
            if (!TextUtils.isEmpty(this.extra)) {
                jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.extra);
            }
            if (this.kind == 4) {
                jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.startTime);
                jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.endTime);
                jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.duration);
                jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + this.position);
                jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), this.payload);
            }
            if (!TextUtils.isEmpty(this.extraData)) {
                jsonObject.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), this.extraData);
            }
            UnityBridge2.getInstance().dispatchMessage(0, "", jsonObject.toString(), null);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public String duration;

    /**
     * Target of the byte, user info, bitmap, refresh, finish, resume and dismiss calls. While it
     * is null, those commands do nothing and send no reply.
     */
    public CommandHost host;

    public String payload;

    /**
     * Session kind; the value 4 adds timing and payload fields to every session message.
     */
    public int kind;

    /**
     * Must be a HostReference at runtime, because command 10 casts it.
     */
    public MediaTarget mediaTarget;

    /**
     * Status provider for command 9; while it is null, command 9 sends nothing.
     */
    public StatusSource statusSource;

    public String startTime;

    public String endTime;

    public String extra;

    public String extraData;

    public String roomId;

    /**
     * Must be a UnityActivity.ActivityWrapper, because command 4 casts it to open the share
     * dialog.
     */
    public ViewHost viewHost;

    public int state;

    public String position;

    public String userId;

    /**
     * Callbacks the handler drives; in dispatchRequest a ResultCallback code of 1 means success.
     */
    public interface CommandHost {
        public void processBytes(final byte[] array, final ResultCallback callback);

        public void fetchUserInfo(final ResultCallback callback);

        public void finish();

        public void showBitmap(final Bitmap bitmap, final ResultCallback callback);

        public void resume();

        public void dismiss();

        public void refresh();
    }

    public interface MediaTarget {
    }

    /**
     * Command 9 answers getStatus values 1 and 2 at once and calls requestStatus for any other
     * value.
     */
    public interface StatusSource {
        public void requestStatus(final JsCommandHandler.StatusListener statusListener);

        public int getStatus();
    }

    /**
     * When completed and failed are both true, completed wins, because it is checked first.
     */
    public interface StatusListener {
        public void onStatusChanged(final boolean completed, final boolean failed, float progress);
    }

    public interface ViewHost {
    }
}
