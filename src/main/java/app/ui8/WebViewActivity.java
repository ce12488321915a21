/*
 * Hosts one web page in a RoundWebView, set up from intent extras, and turns calls from the page's
 * script bridge into native screens, dialogs and requests. The static start helpers write the
 * extra keys that onCreate reads back. onCreate builds the title bar, creates the web view,
 * attaches a WebJsBridge and its callback, loads the url and installs a ShareFragment. Bridge
 * callbacks post their work to the main thread. updateH5Page2 leaves a value in pendingUrl, and
 * the next onResume loads it. EventBus Result2 events become loadUrl calls. onDestroy releases the
 * web view, the bridge callback, the delayed refresh task and the EventBus registration that
 * onCreate set up.
 */
package app.ui8;

import api.request.RedPacketDialog;
import app.webview.RoundWebView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.JsInterfaceBase;
import com.beldetia.livesdk.LMWebViewNotificationDelegate;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.galvatix.video.chat.BonusQueueManager;

import app.dialog6.WebJsBridge;
import app.dialog6.PermissionHelper;
import app.dialog6.AppServiceImpl;

import app.listeners2.ConfirmClickListener;
import app.listeners2.DialogTouchDismissListener;
import app.listeners2.FinishClickListener3;
import app.listeners2.ResetClickListener;
import app.listeners2.ReloadWebViewTask;
import app.listeners2.ShowToastClickListener;
import app.listeners2.LoadFinishWebViewClient;

import app.live.room.BaseActivity;

import app.util.AppUtils;
import app.util.ActivityLauncher;
import app.util.CryptoTables;

import app.chat8.GroupMembersActivity;

import app.chat.util.ChatUtils;

import app.session.UserManager;

import app.core3.AppManager;

import app.share3.AppConstants;

import app.letter.service.DeviceInfo2;

import app.navigation.SessionManager;

import app.res.ResourceProvider;

import app.async.MainHandler;

import app.connection.FileLogger;

import app.text.FileUtils;
import app.text.TextBuilder;
import app.text.CacheUrls;

import app.message2.WebPageRefresher;

import de.greenrobot.event.EventBus;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import app.chat.tip.LiveVerifyPresenter;

import app.dialog20.DialogFactory;

import app.support2.Preferences;

import app.chat3.SessionListManager;

import app.request17.SessionCheckRequest;

import data.model2.Result2;
import data.model2.MessageUserPair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import static app.util.CryptoTables.tableL;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent key for the int that onCreate stores in type. The values 1 and 2 swap in the inner
     * bridge callback, and -10000 turns on reportContentId.
     */
    public static final String EXTRA_TYPE;
    public static final String EXTRA_PARCELABLE;
    public static final String LOG_TAG;

    /**
     * Used as the intent key for the page url, as the ShareFragment argument key, and as one of
     * the JSON keys read in handleJsAction's SDK branch.
     */
    public static final String EXTRA_URL;

    public static final String EXTRA_FLAG_FULLSCREEN;

    public static final String EXTRA_TITLE;

    public static final String EXTRA_SHOW_TOOLBAR;

    public static final String EXTRA_SHOW_BACK;

    public static final String EXTRA_SHOW_RIGHT;

    public static final String EXTRA_SUBTITLE;

    public static final String EXTRA_PAGE_MODE;
    public static final String EXTRA_CONTENT_ID;
    public static final String EXTRA_HIDE_RIGHT;
    public static final String EXTRA_TEXT_Z;
    public static final String EXTRA_TEXT_F;
    public static final String BASE_URL;
    public static final String LOCALE_URL;
    /**
     * Unlike the other URL constants this one is not final, so it can be reassigned after class
     * load.
     */
    public static String SHARE_URL;
    public static String HELP_URL;
    public JsInterfaceBase jsBridge;
    public String url;
    public String title;
    /**
     * Filled from EXTRA_FLAG_FULLSCREEN. When true, onCreate hides the title bar and skips wiring
     * its buttons.
     */
    public boolean hideTitleBar2 = false;
    public boolean showBackButton = false;
    public String subtitle = "";
    /**
     * Set to true on every non-SDK pass through handleJsAction, whichever branch is taken
     * afterwards.
     */
    public boolean handledBack5 = false;
    public String pendingData2 = "";
    public ViewGroup rootGroup;
    public RoundWebView webView;
    public BitmapGuardImageView backButton;
    public boolean hideNavButton = false;
    /**
     * Filled from EXTRA_PAGE_MODE. Only the value 1 changes anything: onCreate then shows the
     * extra button and gives it a ShowToastClickListener.
     */
    public int pageMode = 0;
    public boolean hideRight = false;
    public FrameLayout webContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View touchView;
    /**
     * Written by the bridge's updateH5Page2. onResume loads it behind a fixed prefix and then
     * empties it, so each value is used at most once.
     */
    public String pendingUrl = "";
    /**
     * Read from the page JSON in handleJsAction. If the key is missing, the value left by an
     * earlier call is kept and compared again.
     */
    public String callbackName;
    public ShapeImageView rightButton;
    public String textZ = "";
    public String textF = "";
    public Dialog loadingDialog5;
    public ShapeImageView titleView;
    public boolean showToolbar;
    public LMTextView titleText;
    public BottomSheetFragment jsHandler;
    public LMWebViewNotificationDelegate notificationDelegate;
    /**
     * 0 when the extra is absent. See EXTRA_TYPE for the values that change behaviour.
     */
    public int type;
    public Parcelable parcelable;
    public String contentId;
    public String extraData;
    /**
     * Holds the delayed refresh scheduled in onActivityResult, so that onDestroy can cancel it
     * before it touches a released web view.
     */
    public Runnable pendingRunnable;

    public ShareFragment shareFragment;
    public RedPacketDialog shareHelper;
    public LinearLayout titleBar;


    static {
        // Each key is computed once at class load. Several calls in this block discard their
        // result.
        LOG_TAG = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_URL = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_FLAG_FULLSCREEN = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_TITLE = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_SHOW_TOOLBAR = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_SHOW_BACK = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_SHOW_RIGHT = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_SUBTITLE = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_PAGE_MODE = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

        EXTRA_CONTENT_ID = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_HIDE_RIGHT = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_TEXT_Z = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_TEXT_F = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_TYPE = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        EXTRA_PARCELABLE = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        BASE_URL = AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        // The region from DeviceInfo2 is lowercased and appended to the prefix, so this URL is
        // fixed for the life of the process.
        LOCALE_URL = AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + DeviceInfo2.getRegion().toLowerCase();
        SHARE_URL = AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
        HELP_URL = AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    }

    /**
     * XORs the first {@code count} bytes of {@code data} in place with the repeating key
     * and returns them as a UTF-8 string.
     */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int i = 0; i < count; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes every byte of data.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * Parses the page's JSON into a name, user id, avatar and refund token, then builds a type-79
     * LetterMsg from the current user to that id. The same message goes out twice: once on
     * EventBus paired with a UserInfo for the session list, and once as a PureMsg to the
     * ChatListener held by RefreshLayoutHelper. If the outer JSON is invalid, nothing is sent. If
     * that container is not a ChatListener, the cast throws ClassCastException.
     */
    public static void sendLetterMsg(WebViewActivity activity, String jsonMsg) {
        try {
            JSONObject jsonObject = new JSONObject(jsonMsg);
            jsonObject.optInt(tableL.decode(new byte[]{}, new byte[]{-98, -74}));
            String mUserName = jsonObject.optString(tableL.decode(new byte[]{}, new byte[]{}));
            String mUserId = jsonObject.optString(tableL.decode(new byte[]{}, new byte[]{}));
            String icon = jsonObject.optString(tableL.decode(new byte[]{}, new byte[]{}));
            jsonObject.optString(tableL.decode(new byte[]{}, new byte[]{}));
            String refundToken = jsonObject.optString(tableL.decode(new byte[]{}, new byte[]{}));
            // Defaults to 1. It stays 1 when the refund token is not JSON or lacks the nested key.
            // A token whose nested value is 3 passes "3" to the R.string.bnk format.
            int index = 1;
            try {
                JSONObject tokenJson = new JSONObject(refundToken);
                index = tokenJson.optInt(tableL.decode(new byte[]{}, new byte[]{}), 1);
            } catch (JSONException ignored) {
            }

            LetterMsg msg = new LetterMsg();
            msg.receiverId = mUserId;
            msg.senderId = UserManager.instance.getToken();
            msg.content = tableL.decode(new byte[]{-14}, new byte[]{-87, -61}) + ResourceProvider.getInstance().getFormattedString(R.string.bnk, index + "") + tableL.decode(new byte[]{-39}, new byte[]{-124, 35});
            msg.sendTime = System.currentTimeMillis();
            msg.extra = refundToken;
            msg.extraData = refundToken;
            msg.msgType = 79;
            // The id is the current time in milliseconds, so two messages built in the same
            // millisecond get the same id.
            msg.msgId = System.currentTimeMillis() + "";

            UserInfo userInfo = new UserInfo();
            userInfo.nickname = mUserName;
            userInfo.status = 0;
            userInfo.avatar = icon;
            userInfo.uid = mUserId;
            userInfo.lastMsg = tableL.decode(new byte[]{-81}, new byte[]{-12, -9}) + ResourceProvider.getInstance().getFormattedString(R.string.bnk, tableL.decode(new byte[]{116}, new byte[]{})) + tableL.decode(new byte[]{-37}, new byte[]{-122, -29});
            userInfo.msgType = 79;
            userInfo.updateTime = System.currentTimeMillis();

            EventBus.getDefault().post(new MessageUserPair(msg, userInfo));

            ChatListener chat = (ChatListener) RefreshLayoutHelper.getInstance().container;
            PureMsg pureMsg = new PureMsg(msg, 1, 1, 262);
            chat.onPureMessage(pureMsg);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Does nothing for a null or empty string. Every call that gets past the input checks ends
     * with the same reportMessageSend call, in either branch.
     */
    public static void handleJsAction(WebViewActivity activity, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // In SDK mode the four getString calls only check that the keys exist. A missing key
        // throws JSONException, which is printed, and the values are never used.
        if (CommonsSDK.isSdkMode()) {
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    json.getString(EXTRA_URL);
                    json.getString(tableL.decode(new byte[]{}, new byte[]{-12, 73}));
                    json.getString(tableL.decode(new byte[]{}, new byte[]{}));
                    json.getString(tableL.decode(new byte[]{}, new byte[]{}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Throws NullPointerException when no session is set, which skips the report at the
            // end.
            Objects.requireNonNull(SessionManager.getInstance().session);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has(xorDecode(new byte[]{}, new byte[]{84, -120}, 11))) {
                    activity.callbackName = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{49, 77}, 11));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            activity.handledBack5 = true;

            // Compares against a one-character key. On a match, the page opens a
            // BottomSheetFragment. Otherwise the JSON goes to the share panel.
            if (TextUtils.equals(activity.callbackName, xorDecode(new byte[]{-49}, new byte[]{-2, -42}, 1))) {

                String pageUrl = activity.url;
                String pageTitle = activity.subtitle;


                BottomSheetFragment fragment = new BottomSheetFragment();
                fragment.context = activity;
                fragment.titleText = pageUrl;
                fragment.message = pageTitle;
                // The fragment's url field gets the raw JSON string, not the page url. The page
                // url goes into titleText instead.
                fragment.url = jsonStr;

                activity.jsHandler = fragment;

                fragment.show2(activity.getSupportFragmentManager(), xorDecode(new byte[]{}, new byte[]{-6, -79}, 3));
            } else if (activity.shareFragment != null) {
                // The panel opens only when parseShareJson accepts the JSON. On rejection nothing
                // is shown.
                boolean success = activity.shareFragment.parseShareJson(jsonStr);
                if (success) {
                    activity.shareFragment.toggleSearchPanel(Boolean.TRUE);
                    activity.handledBack5 = true;
                }
            }
        }

        ChatUtils.reportMessageSend(0, 0, 32, "", UserManager.instance.getToken(), 1, 0, 0, "");

    }

    /**
     * Writes only the url and full-screen flags. Every other extra falls back to its default in
     * onCreate.
     */
    public static void putUrlExtras(Intent intent, String url, boolean immersive) {
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FLAG_FULLSCREEN, immersive);
    }

    /**
     * Unlike the start helpers, this creates the intent through BaseActivity.createIntent and
     * leaves starting it to the caller.
     */
    public static Intent newIntent(Context context, String url, boolean immersive) {
        Intent intent = BaseActivity.createIntent(context, WebViewActivity.class);
        putUrlExtras(intent, url, immersive);
        return intent;
    }

    /**
     * A null context does nothing. A context that is not an Activity, such as an application or
     * service context, gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity
     * from outside one.
     */
    public static void startWithType(Context context, String url, int type, boolean immersive) {
        if (context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_FLAG_FULLSCREEN, immersive);
            intent.putExtra(EXTRA_TYPE, type);
            context.startActivity(intent);
        }
    }

    /**
     * Same as startWithType, plus the content id that reportContentId uses when type is -10000.
     */
    public static void startWithContentId(Context context, String url, int type, String contentId, boolean immersive) {
        if (context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_FLAG_FULLSCREEN, immersive);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_CONTENT_ID, contentId);
            context.startActivity(intent);
        }
    }

    /**
     * Always forces the title bar on (full screen false) so that the subtitle is visible.
     */
    public static void startWithSubtitle(Context context, String url, String subtitle) {
        if (context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_FLAG_FULLSCREEN, false);
            intent.putExtra(EXTRA_SUBTITLE, subtitle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The showRight flag lands in hideNavButton. When it is true, onCreate makes the title-bar
     * back button invisible.
     */
    public static void startWithSubtitleAndFlag(Context context, String url, String subtitle, boolean showRight) {
        if (context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_FLAG_FULLSCREEN, false);
            intent.putExtra(EXTRA_SUBTITLE, subtitle);
            intent.putExtra(EXTRA_SHOW_RIGHT, showRight);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startWithFlag(Context context, String url, boolean immersive) {
        if (context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_FLAG_FULLSCREEN, immersive);
            context.startActivity(intent);
        }
    }

    /**
     * No new-task flag is needed here, because startActivityForResult is always called on an
     * Activity. The result comes back to the caller with requestCode.
     */
    public static void startForResult(Activity fromActivity, String url, boolean immersive, int requestCode) {
        if (fromActivity != null) {
            Intent intent = new Intent(fromActivity, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_FLAG_FULLSCREEN, immersive);
            fromActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Always full screen, so the title bar is hidden. showToolbar only controls the rootGroup
     * container. This helper adds no new-task flag, so it expects an Activity context.
     */
    public static void startWithButton(Context context, String url, boolean showToolbar) {
        if (context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_SHOW_TOOLBAR, showToolbar);
            intent.putExtra(EXTRA_FLAG_FULLSCREEN, true);
            context.startActivity(intent);
        }
    }

    /**
     * Leaves out the full-screen extra, so it defaults to false. In onCreate the back flag still
     * hides the title bar and shows the separate floating back button.
     */
    public static void startWithBackButton(Context context, String url, boolean showBack) {
        if (context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_SHOW_BACK, showBack);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The dialog appears at most once per stored preference: only when notifications are off and
     * the shown flag is unset. The flag is written before show(), so a dialog dismissed without a
     * choice is not offered again.
     */
    public void showPrivacyDialog() {
        boolean enabled = PermissionHelper.areNotificationsEnabled2();
        xorDecode(new byte[]{}, new byte[]{74, 38});
        xorDecode(new byte[]{}, new byte[]{114, -91});
        if (!enabled && !Preferences.getInstance(this).hasShownNotifyDialog()) {
            this.loadingDialog5 = DialogFactory.createRetryDialog(1, this, new ConfirmClickListener(this));
            Preferences.getInstance(this).putBoolean(Preferences.KEY_NOTIFY_DIALOG_SHOWN, true);
            this.loadingDialog5.show();
        }
    }

    /**
     * Any failure is caught and printed, including a null or wrong-typed system service. The
     * keyboard is hidden against the decor view's window token.
     */
    public void hideKeyboard3() {
        tableL.decode(new byte[]{}, new byte[]{});
        tableL.decode(new byte[]{}, new byte[]{});
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(
                            tableL.decode(new byte[]{}, new byte[]{}));
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page tracking is turned off only when the loaded url equals
     * LiveVerifyPresenter.defaultMessage.
     */
    @Override
    public boolean shouldTrackPage() {
        return !TextUtils.equals(url, LiveVerifyPresenter.defaultMessage);
    }

    /**
     * Runs only when type is -10000 and a content id was passed. It deletes that id's sessions of
     * kinds 3 and 1 and clears its unread count for kind 1. It is called from both onCreate and
     * onDestroy, so the clean-up happens on entry and again on exit.
     */
    public final void reportContentId() {
        if (type == -10000 && !TextUtils.isEmpty(contentId)) {
            ArrayList<String> contentIds = new ArrayList<>();
            contentIds.add(contentId);
            SessionListManager mSessionManager;
            mSessionManager = SessionListManager.SessionHolder.INSTANCE;
            mSessionManager.deleteSessions(3, contentIds);
            mSessionManager.deleteSessions(1, contentIds);
            mSessionManager.clearUnreadFor(1, contentId);
        }
    }

    /**
     * The null check covers calls that arrive when the web view was never created or was already
     * released in onDestroy.
     */
    public void setWebBackground() {
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(Color.parseColor(
                xorDecode(new byte[]{}, new byte[]{109, 66})));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request 10011, RESULT_OK, non-null data and a matching action. The refresh then
        // runs 800 ms later on the main handler and rechecks webView, since the activity may have
        // been destroyed by then.
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            if (data != null) {
                String action = data.getAction();
                if (TextUtils.equals(
                        action,
                        xorDecode(new byte[]{}, new byte[]{-45, -105}, 10))) {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                WebPageRefresher.INSTANCE.refresh(webView);
                            }
                        }
                    };
                    MainHandler.postDelayed2(pendingRunnable, 800L);
                }
            }
        }
        // For request 10001 a script is evaluated in the page, and any exception is dropped. Every
        // other code goes to the else branch, where only 11001 is forwarded to the web view's file
        // chooser.
        if (requestCode == 10001) {
            try {
                FileUtils.evaluateScript(webView,
                        xorDecode(
                                new byte[]{},
                                new byte[]{121, 25}, 18), null);
            } catch (Exception ignored) {
            }
        } else {
            if (webView != null && (11001 == requestCode)) {
                webView.onFileChooserResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each case clears the opposite flag before adding its own, so FLAG_FULLSCREEN and
        // FLAG_FORCE_NOT_FULLSCREEN are never both set. Landscape turns full screen on, and
        // portrait turns it off.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);

        // Boolean extras default to false and ints to 0. String extras that are absent become
        // null, which replaces the "" defaults of subtitle, textZ and textF.
        Intent intent = getIntent();
        if (intent != null) {
            this.url = intent.getStringExtra(EXTRA_URL);
            this.hideTitleBar2 = intent.getBooleanExtra(EXTRA_FLAG_FULLSCREEN, false);
            this.showBackButton = intent.getBooleanExtra(EXTRA_SHOW_BACK, false);
            this.subtitle = intent.getStringExtra(EXTRA_SUBTITLE);
            this.title = intent.getStringExtra(EXTRA_TITLE);
            this.hideNavButton = intent.getBooleanExtra(EXTRA_SHOW_RIGHT, false);
            this.showToolbar = intent.getBooleanExtra(EXTRA_SHOW_TOOLBAR, false);
            this.pageMode = intent.getIntExtra(EXTRA_PAGE_MODE, 0);
            this.hideRight = intent.getBooleanExtra(EXTRA_HIDE_RIGHT, false);
            this.textZ = intent.getStringExtra(EXTRA_TEXT_Z);
            this.textF = intent.getStringExtra(EXTRA_TEXT_F);
            this.type = intent.getIntExtra(EXTRA_TYPE, 0);
            this.parcelable = intent.getParcelableExtra(EXTRA_PARCELABLE);
            this.contentId = intent.getStringExtra(EXTRA_CONTENT_ID);
        }

        titleBar = (LinearLayout) findViewById(R.id.jur);
        TextView right = (TextView) findViewById(R.id.bfg);
        this.titleView = (ShapeImageView) findViewById(R.id.eui);
        // The title extra is used as an image source for titleView, not as text. The view stays
        // hidden when no title is given.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.loadImage(this.title, -1);
        }
        this.titleText = (LMTextView) findViewById(R.id.jvy);
        if (CommonsSDK.isSdkMode()) {
            this.titleText.setTextColor(
                    Color.parseColor(
                            xorDecode(new byte[]{}, new byte[]{28, -116}, 7)));
        }

        // The floating back button replaces the title bar. Even when hideTitleBar2 is false, the
        // title bar stays GONE, because the else branch below never makes it visible again.
        if (this.showBackButton) {
            titleBar.setVisibility(View.GONE);
            BitmapGuardImageView imageButton = (BitmapGuardImageView) findViewById(R.id.jbc);
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(new BackNavigationClickListener2(this));
        }
        if (this.hideTitleBar2) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleText.setAppText(this.subtitle);
            View backView = findViewById(R.id.fjm);
            backView.setOnClickListener(new BackClickListener(this));
            this.backButton = (BitmapGuardImageView) findViewById(R.id.aty);
            this.backButton.setOnClickListener(new FinishClickListener3(this));
            // The flag read from EXTRA_SHOW_RIGHT hides this back button but keeps its space in
            // the layout, since INVISIBLE is used rather than GONE.
            if (this.hideNavButton) {
                this.backButton.setVisibility(View.INVISIBLE);
            }
            this.rightButton = (ShapeImageView) findViewById(R.id.izg);
            this.rightButton.setOnClickListener(new ResetClickListener(this));
        }
        // With no url, setup stops here. The web view, share fragment, toolbar container,
        // keep-screen-on flag, reportContentId and EventBus registration below are all skipped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FileLogger.logEvent(LOG_TAG, xorDecode(new byte[]{}, new byte[]{-3, -90}, 6) + url);
        this.webContainer = (FrameLayout) findViewById(R.id.mjk);
        // create may return null. Every later use of webView in this class is null-checked.
        this.webView = RoundWebView.create(this);
        if (this.webView != null) {
            this.webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            this.webContainer.addView(this.webView);
            this.webView.setBackgroundColor(Color.parseColor(
                    xorDecode(new byte[]{}, new byte[]{-115, -96}, 7)));
            this.webView.requestFocus();
            // Throws NullPointerException if no session has been set, before the bridge is
            // attached.
            Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
            this.jsBridge = new WebJsBridge(this, this.webView);
            // This is the top-level app.ui8.JsBridgeHandler, which takes the activity. For types 1
            // and 2, it is replaced further down by the inner JsBridgeHandler.
            this.jsBridge.callback = new app.ui8.JsBridgeHandler(this);
            this.webView.addJavascriptInterface(this.jsBridge, xorDecode(new byte[]{}, new byte[]{-25, 84}, 7));
            this.webView.setListener(new BrowserChromeClient(this));
            this.webView.setWebViewClient(new LoadFinishWebViewClient(this));
        }
        this.touchView = findViewById(R.id.kas);
        if (this.pageMode != 0) {
            if (1 == this.pageMode) {
                Button btn = (Button) findViewById(R.id.za);
                if (btn != null) {
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new ShowToastClickListener(this));
                }
            }
        }

        AppUtils.logWithTag(
                xorDecode(new byte[]{},
                        new byte[]{-28, -68}, 12),
                xorDecode(
                        new byte[]{},
                        new byte[]{29, 58}, 6) + url);
        if (this.webView != null) {
            CacheUrls.rewriteUrl(this, url);
            this.webView.loadUrl(this.url);
            // Reports the same load to the Sensors Analytics JS-bridge hook after the real
            // loadUrl. The same pairing follows every loadUrl in this class.
            JSHookAop.loadUrl(this.webView, this.url);
            setWebBackground();
            this.touchView.setOnTouchListener(new DialogTouchDismissListener(this));
        }

        shareFragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putCharSequence(EXTRA_URL, this.url);
        args.putCharSequence(EXTRA_SUBTITLE, this.subtitle);
        shareFragment.setArguments(args);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit would throw if
        // the state had already been saved. The cost is that the transaction may be lost on a
        // restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fgv, shareFragment)
                .commitAllowingStateLoss();

        // Only types 1 and 2 get the inner handler, because its openLetterPage2 depends on those
        // type values together with parcelable.
        if (this.type == 1 || this.type == 2) {
            JsInterfaceBase jsBridge = this.jsBridge;
            if (null != jsBridge) {
                jsBridge.callback = new JsBridgeHandler();
            }
        }
        this.rootGroup = (ViewGroup) findViewById(R.id.cqg);
        if (showToolbar) {
            this.rootGroup.setVisibility(View.VISIBLE);
        }
        // Keeps the screen on while the page is open. onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        reportContentId();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The web view is released and set to null here, so that late callbacks such as the
        // delayed refresh, setWebBackground or EventBus events see null and do nothing.
        super.onDestroy();
        if (this.webView != null) {
            this.webView.release(true);
            this.webView = null;
        }

        reportContentId();
        if (this.jsBridge != null) {
            // The callback is cleared before the bridge reference is dropped. A late script call
            // on the same bridge object then no longer reaches this activity.
            this.jsBridge.callback = null;
            this.jsBridge = null;
        }

        releaseInputViews(this);
        // Cancels the 800 ms refresh from onActivityResult if it has not run yet.
        MainHandler.removeCallbacks2(pendingRunnable);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Two text
     * pieces are added from result.message, then a one-character action chosen by result.success,
     * and the result is loaded as a URL into the current page.
     */
    public void onEventMainThread(Result2 result) {
        String action = result.success ?
                xorDecode(new byte[]{-29}, new byte[]{-46, 32}) :
                xorDecode(new byte[]{-128}, new byte[]{-80, 78});
        String pid = result.message;

        if (this.webView != null) {
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendXorText(tableL, new byte[]{}, new byte[]{}, builder, pid);
            TextBuilder.appendXorText(tableL, new byte[]{}, new byte[]{}, builder, pid);
            TextBuilder.appendXorText(tableL, new byte[]{}, new byte[]{}, builder, action);
            String jsUrl = TextBuilder.appendXorCodec(tableL, new byte[]{}, new byte[]{}, builder);
            this.webView.loadUrl(jsUrl);
            JSHookAop.loadUrl(this.webView, jsUrl);
            setWebBackground();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first and consumes the key. The ReloadWebViewTask
        // follows 150 ms later on the inherited mainHandler. When there is no history, the default
        // handling runs, which normally closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != this.webView && this.webView.canGoBack()) {
            this.webView.goBack();
            mainHandler.postDelayed(new ReloadWebViewTask(this), 150L);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        if (this.jsBridge != null) {
            this.jsBridge.switchFontAndBack(null);
        }
        if (!TextUtils.isEmpty(this.pendingUrl)) {
            if (this.webView != null) {
                String url = xorDecode(new byte[]{}, new byte[]{-72, -31}) + this.pendingUrl;
                this.webView.loadUrl(url);
                JSHookAop.loadUrl(this.webView, url);
            }
            // Cleared even when there is no web view, so a stored value is dropped rather than
            // kept for later.
            this.pendingUrl = "";
        }
    }

    /**
     * A plain holder for a string and an int, given as-is to the constructor.
     */
    public static class PageInfo {
        public String type;
        public int model;

        public PageInfo(String text, int value) {
            this.type = text;
            this.model = value;
        }
    }

    /**
     * As an inner class it reads the activity's type, parcelable and pendingUrl directly. Every
     * handler except updateH5Page2 posts its work through MainHandler, so view and activity calls
     * run on the main thread.
     */
    public class JsBridgeHandler extends JsInterfaceBase.Callback2 {
        public JsBridgeHandler() {
        }

        @Override
        public void openLetterPage2(String data) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    // Type 1 opens the profile from the parcelable with codes 20 and 6. Type 2
                    // builds a UserInfo of userType 4 from the bridge data and uses code 7. Any
                    // other type, or missing data, does nothing.
                    if (type == 1 && parcelable != null) {
                        ((ActivityLauncher) SessionManager.getInstance().session).openUserInfoDefault(WebViewActivity.this,
                                20,
                                parcelable,
                                6);
                    } else if (type == 2 && !TextUtils.isEmpty(data)) {
                        UserInfo info = new UserInfo();
                        info.userType = 4;
                        // Splits the data on a one-character separator and takes the second part
                        // as the uid. For data "x" + separator + "42", strs[1] is "42". With no
                        // separator, length is 1 and nothing opens.
                        String[] strs = data.split(xorDecode(new byte[]{95}, new byte[]{98, -31}, 1));
                        if (strs != null && strs.length > 1 && !TextUtils.isEmpty(strs[1])) {
                            // replaceAll treats the decoded pattern as a regular expression, not
                            // as literal text.
                            info.uid = strs[1].replaceAll(xorDecode(new byte[]{}, new byte[]{39, 50}, 6), "");
                            ((ActivityLauncher) SessionManager.getInstance().session).openUserInfoDefault(WebViewActivity.this,
                                    20,
                                    info,
                                    7);
                        }
                    }
                }
            });
        }

        @Override
        public void closePage2(String data) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    // finish runs on the main thread, whatever the data argument holds.
                    finish();
                }
            });
        }

        @Override
        public void openFamilyList2(String data) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    GroupDetailBo bo;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String url = jsonObject.optString(tableL.decode(new byte[]{}, new byte[]{117, -111}));
                        int role = jsonObject.optInt(tableL.decode(new byte[]{}, new byte[]{}));
                        int gid = jsonObject.optInt(tableL.decode(new byte[]{}, new byte[]{}));

                        // An empty url ends the task before any GroupDetailBo is built, so nothing
                        // is launched. Invalid JSON also returns, after printing the error.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        bo = new GroupDetailBo();
                        bo.role = role;
                        bo.setGid(gid);
                        bo.getGroup().url = url;
                        // Throws NullPointerException if AppManager.service is null. That is not a
                        // JSONException, so the catch below does not stop it.
                        Objects.requireNonNull((AppServiceImpl) AppManager.service);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // Any exception during the launch is printed, and the web page stays open.
                        GroupMembersActivity.launch(WebViewActivity.this, bo, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void robRedPacket2(String bonusJson) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    tableL.decode(new byte[]{}, new byte[]{});
                    try {
                        JSONObject json = new JSONObject(bonusJson);
                        // When the id is empty, nothing is sent. Otherwise a SessionCheckRequest
                        // for that id is queued with HttpManager, and RoomInfoCallback gets the
                        // activity, the id and a BonusItem holding only that id.
                        String bonusId = json.optString(tableL.decode(new byte[]{}, new byte[]{}));
                        tableL.decode(new byte[]{}, new byte[]{});
                        if (!TextUtils.isEmpty(bonusId)) {
                            BonusQueueManager.BonusItem item = new BonusQueueManager.BonusItem();
                            item.bonusId = bonusId;
                            SessionCheckRequest request = new SessionCheckRequest(bonusId, new RoomInfoCallback(WebViewActivity.this, bonusId, item));

                            HttpManager.getInstance().send(request);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        xorDecode(new byte[]{}, new byte[]{107, -123}, 37);
                    }

                }
            });
        }

        @Override
        public void updateH5Page2(String pid) {
            // Runs on the calling thread with no posting. The value is only stored, and the load
            // waits for the next onResume.
            pendingUrl = pid;
        }
    }
}
