/*
 * The JavaScript bridge that the app's web pages (banners, web fragments, the home web tab) get:
 * on top of JsInterfaceBase it opens the app's own pages that JsPageRouter asks for, and sends
 * results back to the page by calling the page's JavaScript functions.
 */
package app.dialog6;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.async.MainHandler;
import app.bag.BagActivity;
import app.badge2.BadgeWallActivity;
import app.billing2.PaymentResult;
import app.chat8.FamilyListActivity;
import app.dynamic.DynamicDetailActivity;
import app.live.chat.RechargeActivity;
import app.livechat.AbstractLiveChatFragment;
import app.main.LiveRoomActivity;
import app.main.MainActivity;
import app.main.StartLiveActivity;
import app.publish.DynamicPublishActivity;
import app.scan.QRCodeScanActivity;
import app.session.UserManager;
import app.ui8.SettingsActivity;
import app.ui8.WebViewActivity;
import app.util.PendingActionRunnable;
import app.util.PermissionRunnable;
import app.webview.RoundWebView;

import com.beldetia.livesdk.JsInterfaceBase;

import org.json.JSONException;
import org.json.JSONObject;

import topic.TopicDetailActivity;
import topic.TopicListActivity;

public class WebJsBridge extends JsInterfaceBase {

    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ROLE = "role";

    public final Activity activity;
    public final RoundWebView webPage;

    public WebJsBridge(Activity activity, RoundWebView webPage) {
        this.activity = activity;
        this.webPage = webPage;
    }

    // the live room fragment that hosts this page, when the page is shown inside a live room
    public AbstractLiveChatFragment getChatFragment() {
        if (activity instanceof LiveRoomActivity) {
            return ((LiveRoomActivity) activity).roomFragment;
        }
        return null;
    }

    private boolean isAlive() {
        return activity != null && !activity.isFinishing();
    }

    private void startPage(Class<?> page, String extraKey, Object extraValue) {
        if (!isAlive()) {
            return;
        }
        Intent intent = new Intent(activity, page);
        if (extraValue instanceof Integer) {
            intent.putExtra(extraKey, (Integer) extraValue);
        } else if (extraValue != null) {
            intent.putExtra(extraKey, String.valueOf(extraValue));
        }
        activity.startActivity(intent);
    }

    // calls the page's function with one argument, on the main thread
    public static void dispatchToWeb(WebJsBridge bridge, String script) {
        if (bridge == null || bridge.webPage == null || TextUtils.isEmpty(script)) {
            return;
        }
        final RoundWebView webView = bridge.webPage;
        final String js = script.startsWith("javascript:") ? script : "javascript:" + script;
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    public void callWeb(String function, JSONObject argument) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        dispatchToWeb(this, function + "(" + (argument == null ? "" : JSONObject.quote(argument.toString())) + ")");
    }

    public void sendErrorToWeb(String function, int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", message == null ? "" : message);
        } catch (JSONException ignored) {
        }
        callWeb(function, result);
    }

    // a native payment's result, handed to the page's function named by key
    public void respondToWeb(PaymentResult paymentResult, String key) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", paymentResult.status);
            result.put("success", paymentResult.isSuccess());
            if (paymentResult.payload != null) {
                result.put("data", String.valueOf(paymentResult.payload));
            }
        } catch (JSONException ignored) {
        }
        callWeb(key, result);
    }

    @JavascriptInterface
    public void openUrlFullScreen(String url, final boolean fullScreen) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String pageUrl = new String(Base64.decode(url, Base64.DEFAULT));
        if (TextUtils.isEmpty(pageUrl) || !isAlive()) {
            return;
        }
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                WebViewActivity.startWithFlag(activity, pageUrl, fullScreen);
            }
        });
    }

    @JavascriptInterface
    public void openLiveRoom() {
        if (isAlive()) {
            LiveRoomActivity.start(activity, null, 8);
        }
    }

    @JavascriptInterface
    public void openHomePage(String from) {
        if (isAlive()) {
            MainActivity.startWithPage(activity, MainActivity.TAB_HOME, 0);
        }
    }

    @JavascriptInterface
    public void openPersonalPage(String from) {
        if (isAlive()) {
            MainActivity.startWithPage(activity, MainActivity.TAB_ME, 0);
        }
    }

    @JavascriptInterface
    public void openPrepareLivePage(String from, String type) {
        startPage(StartLiveActivity.class, EXTRA_TAB, type);
    }

    @JavascriptInterface
    public void openRechargePage(String key) {
        if (isAlive()) {
            RechargeActivity.startForResult(activity, 0, 0, 0, UserManager.instance.getToken(), key);
        }
    }

    // a replay is watched in the anchor's room page
    @JavascriptInterface
    public void openReplayPage(String userId) {
        openLivePage(userId);
    }

    @JavascriptInterface
    public void openmyfamlist() {
        startPage(FamilyListActivity.class, EXTRA_TAB, null);
    }

    @JavascriptInterface
    public void openmyfamlist(int tab) {
        startPage(FamilyListActivity.class, EXTRA_TAB, tab);
    }

    @JavascriptInterface
    public void openFamilyManagerPage(String familyId, int role) {
        if (!isAlive()) {
            return;
        }
        Intent intent = new Intent(activity, FamilyListActivity.class);
        intent.putExtra(EXTRA_ID, familyId);
        intent.putExtra(EXTRA_ROLE, role);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openShortVideoRecord(String from) {
        if (isAlive()) {
            DynamicPublishActivity.start(activity, 1);
        }
    }

    @JavascriptInterface
    public void openqrcodepage() {
        if (isAlive()) {
            QRCodeScanActivity.start(activity);
        }
    }

    @JavascriptInterface
    public void openApplyVAnchorPage() {
        startPage(StartLiveActivity.class, EXTRA_TAB, 1);
    }

    @JavascriptInterface
    public void openApplySAnchorPage() {
        startPage(StartLiveActivity.class, EXTRA_TAB, 2);
    }

    @JavascriptInterface
    public void openactivitycenter(String from) {
        if (isAlive()) {
            TopicListActivity.launch(activity, 1);
        }
    }

    @JavascriptInterface
    public void openprivatechatroom(String roomId) {
        openLivePage(roomId);
    }

    @JavascriptInterface
    public void openBagPage(int tab) {
        if (isAlive()) {
            BagActivity.launchWithTab(activity, tab);
        }
    }

    @JavascriptInterface
    public void opendynamicdetail(String feedId) {
        if (isAlive()) {
            DynamicDetailActivity.startWithFeedId(activity, feedId, 0);
        }
    }

    @JavascriptInterface
    public void opendynamiclist() {
        if (isAlive()) {
            MainActivity.startWithPage(activity, MainActivity.TAB_FOLLOW, 0);
        }
    }

    @JavascriptInterface
    public void opendynamicrelease() {
        if (isAlive()) {
            DynamicPublishActivity.start(activity, 0);
        }
    }

    @JavascriptInterface
    public void opendynamictopicdetail(String topicId, int launchFlag, int type, String topicTitle) {
        if (isAlive()) {
            TopicDetailActivity.launch(activity, topicId, topicTitle, (byte) launchFlag);
        }
    }

    @JavascriptInterface
    public void openLegionRoom() {
        MainHandler.post2(new PendingActionRunnable(this, 2));
    }

    @JavascriptInterface
    public void openLegionDynamic() {
        MainHandler.post2(new PendingActionRunnable(this, 1));
    }

    @JavascriptInterface
    public void openLegionDetail(String legionId) {
        MainHandler.post2(new PermissionRunnable(this, legionId, 0));
    }

    @JavascriptInterface
    public void openSystemSetting() {
        startPage(SettingsActivity.class, EXTRA_TAB, null);
    }

    @JavascriptInterface
    public void openactivitydynamiclist() {
        if (isAlive()) {
            TopicListActivity.launch(activity, 2);
        }
    }

    @JavascriptInterface
    public void openactivitydynamicpost() {
        if (isAlive()) {
            DynamicPublishActivity.start(activity, 2);
        }
    }

    @JavascriptInterface
    public void openactivitydynamicpaidpost() {
        if (isAlive()) {
            DynamicPublishActivity.start(activity, 3);
        }
    }

    @JavascriptInterface
    public void openBadgeWall(int type) {
        if (isAlive()) {
            BadgeWallActivity.launch(activity, UserManager.instance.getToken());
        }
    }
}
