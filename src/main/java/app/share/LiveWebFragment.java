/*
 * Shows a web page in a rounded WebView inside a fragment, with an optional header bar, close
 * button and extra button. The factory methods set fields and also copy most of them into the
 * argument bundle, and onViewCreated reads that bundle back before building the header.
 * onViewCreated then calls setupWebView, which creates or reuses the WebView and attaches a JS
 * bridge whose callback routes page calls to pageCallback, jsListener, dataProvider or
 * presenterHost. Only after that is the URL loaded. onDestroy detaches the bridge and releases the
 * WebView; callbacks whose host listener is null do nothing.
 */
package app.share;

import app.webview.RoundWebView;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.beldetia.livesdk.JsInterfaceBase;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.telnevel.ITelneVelPresenter;
import com.plusme.live.R;

import app.livechat.AbstractLiveChatFragment;

import app.main.GameItem;

import app.listeners.FinishCallback;
import app.listeners.JsCallTask;
import app.listeners.ToastClickListener;
import app.listeners.TouchDismissListener2;

import app.dialog6.WebJsBridge;

import app.text.WebEventListener;

import app.panel.PanelActivity;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.ui8.BottomDialog;
import app.ui8.BottomSheetFragment;
import app.ui8.ShareFragment;

import app.rendabex.dialog.SwitchClickListener;

import app.util.ActivityLauncher;
import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.aimode.ui.EmojiSendTarget;

import app.live.callback2.GoldCardListener;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.obvidex.EllatiaTask;

import animation2.TaskRunnable;

public class LiveWebFragment extends BaseFra {
    /**
     * Value of buttonMode that leaves the extra button as laid out; only mode 1 shows it.
     */
    public static final int NO_FLAG = 0;
    public String url;
    public boolean hasTitle;
    public boolean handleHorizontalScroll;
    public RoundWebView webView;
    public FrameLayout container;
    public ShareFragment telneVel;
    public View rootView;
    /**
     * These defaults apply when no arguments are set; onViewCreated replaces them from the bundle
     * when arguments exist.
     */
    public boolean hideHeader = false;
    public String headerText = "";
    public boolean dismissed = false;
    public boolean hideCloseButton = false;
    public int buttonMode = 0;
    public View touchView;
    /**
     * Run by onFirstVisible, which the WebView listener's onFinish calls.
     */
    public FinishCallback finishListener = null;
    /** Set once the page has handed over its share data. */
    public boolean dataLoaded;

    /**
     * The bridge maps page calls onto these by position rather than by name: openAnchorVipCenter
     * calls onStart, changeH5ActEntranceSize2 calls onProgress, showGiftPanelSelectGift2 calls
     * onError, openAudienceSubscribeManager calls onEnd and onSignalEvent calls onMessage.
     */
    public interface PageCallback {
        void onStart();
        void onProgress(int progress);
        void onError(String msg);
        void onEnd();
        void onMessage(String msg);
    }
    public PageCallback pageCallback;
    /**
     * Copied into the WebView's extra params; when it equals PanelActivity.SOURCE_TAG, the bridge
     * is also registered as a lifecycle observer.
     */
    public String pageType;
    public String extra;
    public ShareFragment.ShareCallback extraListener;
    public BottomSheetFragment telneVelView;
    public LMTextView titleView;

    /**
     * Created in setupWebView and cleared in onDestroy; onResume uses it only while it is
     * non-null.
     */
    public JsInterfaceBase jsInterface;

    @Override
    public boolean isVisibleFlag() {
        return false;
    }

    @Override
    public void onFirstVisible() {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    // XOR-decodes an obfuscated string over its first length bytes
    private static String decodeString(byte[] data, byte[] key, int length) {
        // The key is reused cyclically: with a two-byte key, data bytes 0, 1 and 2 are XORed with
        // key bytes 0, 1 and 0.
        int keyIndex = 0;
        for (int index = 0; index < length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The caller's array is changed in place, and length must not exceed data.length.
            data[index] ^= key[keyIndex];
        }
        // The whole array becomes the string, not only the first length bytes.
        return new String(data, StandardCharsets.UTF_8);
    }

    public static LiveWebFragment newInstance(final boolean title, final String url, final boolean hideHeader, final String headerText, final boolean hideButton, int buttonMode, final FinishCallback listener) {
        // Same as createWithOptions with horizontal-scroll handling turned off.
        return createWithOptions(title, url, hideHeader, headerText, hideButton, buttonMode, false, listener);
    }

    public static LiveWebFragment createWithOptions(final boolean title, final String url, final boolean hideHeader, final String headerText, final boolean hideCloseButton, int buttonMode, final boolean handleHorizontalScroll, final FinishCallback listener) {
        // hasTitle, handleHorizontalScroll and finishListener are set only as fields, not in the
        // bundle, so a fragment rebuilt from its arguments gets false, false and null for them.
        LiveWebFragment f = new LiveWebFragment();
        f.hasTitle = title;
        f.url = url;
        f.hideHeader = hideHeader;
        f.headerText = headerText;
        f.hideCloseButton = hideCloseButton;
        f.buttonMode = buttonMode;
        f.handleHorizontalScroll = handleHorizontalScroll;
        f.finishListener = listener;
        Bundle bundle = new Bundle();
        // onViewCreated reads with the same codec calls, so each key written here must match its
        // read there; changing one side alone loses that value.
        XorCodec codec = CryptoTables.codec;
        bundle.putString(codec.decode(new byte[]{}, new byte[]{}), url);
        bundle.putBoolean(codec.decode(new byte[]{}, new byte[]{}), hideHeader);
        bundle.putString(codec.decode(new byte[]{}, new byte[]{}), headerText);
        bundle.putBoolean(codec.decode(new byte[]{}, new byte[]{}), hideCloseButton);
        bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), buttonMode);
        f.setArguments(bundle);
        return f;
    }

    public int getBackgroundColor() {
        byte[] data = {};
        // Color.parseColor throws IllegalArgumentException if the string is not a color it
        // understands.
        return Color.parseColor(decodeString(data, new byte[]{87, -100}, data.length));
    }

    /**
     * Gives callback code an explicit handle on the fragment that owns the bridge.
     */
    public class JsCallback extends JsInterfaceBase.Callback2 {
        public final LiveWebFragment fragment = LiveWebFragment.this;
    }

    /**
     * The callback reads the fragment's listener fields at call time, so listeners assigned after
     * setup still take effect.
     */
    public JsInterfaceBase.Callback2 createJsCallback() {
        return new JsCallback() {
            @Override
            public void openSendGifts2(String action, String code, String reason) {
            }

            @Override
            public void closePage2(String type) {
                // WebView calls bridge methods on a background thread, so the close work is posted
                // to the main thread as task code 24.
                mainHandler.post(new TaskRunnable(LiveWebFragment.this, 24));
            }

            @Override
            public void changeTitle2(final String title) {
                // Empty or null titles are ignored; otherwise the title is applied on the main
                // thread as task code 1.
                if (!TextUtils.isEmpty(title)) {
                    mainHandler.post(new JsCallTask(this, title, 1));
                }
            }

            @Override
            public void postDataToNative2(final String value) {
                // Unlike the posted calls, the value reaches jsListener on the bridge thread, so
                // the listener must handle its own threading.
                if (jsListener != null) {
                    jsListener.onValue(value);
                }
            }

            @Override
            public void changeH5ActEntranceSize2(final int actId) {
                if (pageCallback != null) {
                    pageCallback.onProgress(actId);
                }
            }

            @Override
            public void showGiftPanelSelectGift2(final String giftId) {
                if (pageCallback != null) {
                    pageCallback.onError(giftId);
                }
            }

            @Override
            public GameItem getVideoInfo2() {
                // Returns null when no provider is set.
                if (dataProvider != null) {
                    return dataProvider.getData();
                }
                return null;
            }

            @Override
            public String getExtraInfo2() {
                // Walks presenterHost as a GoldCardListener to its owner's dismissListener, then
                // as an H5EventHandler to its outer presenter. The result is "" when presenterHost
                // or the presenter is null, and null when dismissListener is null. A presenterHost
                // of another type throws ClassCastException.
                String value = "";
                if (presenterHost != null) {
                    BottomDialog.DialogDismissListener anchorProfileFra = ((GoldCardListener) presenterHost).owner.dismissListener;
                    if (anchorProfileFra != null) {
                        ITelneVelPresenter iTelneVelPresenter = ((AbstractLiveChatFragment.H5EventHandler) anchorProfileFra).outer.telneVelPresenter;
                        if (iTelneVelPresenter != null) {
                            value = iTelneVelPresenter.getTimeContent();
                        }
                    } else {
                        value = null;
                    }
                }
                return value;
            }

            @Override
            public void h5PostNotificationToApp2(final String msg) {
                // Follows the same chain as getExtraInfo2 and stops silently at any null link.
                if (presenterHost != null) {
                    BottomDialog.DialogDismissListener anchorProfileFra = ((GoldCardListener) presenterHost).owner.dismissListener;
                    if (anchorProfileFra != null) {
                        ITelneVelPresenter iTelneVelPresenter = ((AbstractLiveChatFragment.H5EventHandler) anchorProfileFra).outer.telneVelPresenter;
                        if (iTelneVelPresenter != null) {
                            iTelneVelPresenter.handleH5Notification();
                        }
                    }
                }
            }

            @Override
            public void openAudienceSubscribeManager() {
                if (pageCallback != null) {
                    pageCallback.onEnd();
                }
            }

            @Override
            public void openAnchorVipCenter() {
                if (pageCallback != null) {
                    pageCallback.onStart();
                }
            }

            @Override
            public void openBoZhuPage2(final String id) {
                // Empty ids are ignored; otherwise the page opens on the main thread as task code
                // 10.
                if (!TextUtils.isEmpty(id)) {
                    mainHandler.post(new EllatiaTask(this, id, 10));
                }
            }

            @Override
            public void openShareMenu2(final String value) {
                // Posted even for an empty value, unlike changeTitle2, as task code 0.
                mainHandler.post(new JsCallTask(this, value, 0));
            }

            @Override
            public void onSignalEvent(String event) {
                if (pageCallback != null) {
                    pageCallback.onMessage(event);
                }
            }
        };
    }

    @TargetApi(19)
    public void setupWebView() {
        // The WebView is built only once; later calls reset it to blank and add it to container
        // again. container must already be set, and a reused view must no longer have a parent,
        // because addView throws IllegalStateException for a view that still has one.
        if (webView == null) {
            webView = RoundWebView.create(getContext());
            // If creation fails, the method returns before requestFocus and leaves webView null,
            // which onViewCreated checks.
            if (webView == null) {
                return;
            }
            webView.setHandleHorizontalScroll(this.handleHorizontalScroll);
            // -1 is MATCH_PARENT, so the page fills the container in both directions.
            webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            container.addView(webView);
            webView.getExtraParams().extraValue = this.pageType;
            ActivityHelper helper = SessionManager.getInstance().session;
            FragmentActivity activity = getActivity();
            // fails fast if the session is missing or of another type
            Objects.requireNonNull((ActivityLauncher) helper);
            this.jsInterface = new WebJsBridge(activity, webView);
            this.jsInterface.callback = createJsCallback();
            // Only panel-sourced pages tie the bridge to this fragment's lifecycle.
            if (!TextUtils.isEmpty(this.pageType) && this.pageType.equals(PanelActivity.SOURCE_TAG)) {
                getLifecycle().addObserver(this.jsInterface);
            }
            byte[] data = {};
            // Exposes the bridge's methods to page script under this name. It takes effect for the
            // next page load, which is why onViewCreated loads the URL only after setupWebView.
            webView.addJavascriptInterface(this.jsInterface, decodeString(data, new byte[]{-45, -91}, data.length));
            webView.setListener(new WebEventListener() {
                // Kept per listener, so task code 23 is posted once per WebView. A reused WebView
                // keeps its listener, so it posts no second time.
                public boolean finished = false;

                @Override
                public void onFinish() {
                    LiveWebFragment.this.onFirstVisible();
                }

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    if (!finished) {
                        finished = true;
                        mainHandler.post(new TaskRunnable(LiveWebFragment.this, 23));
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                    // Returning false lets the WebView load every navigation itself.
                    return false;
                }

                @Override
                public boolean shouldOverrideUrl(final WebView view, final String url) {
                    return false;
                }

                @Override
                public void onReceivedRequestError(final WebView view, final WebResourceRequest request, final WebResourceError error) {

                }

                @Override
                public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {

                }

                @Override
                public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

                }

                @Override
                public void onCustomViewShown(final View view, final WebChromeClient.CustomViewCallback callback) {

                }

                @Override
                public void onCustomViewHidden() {

                }

                @Override
                public void onProgressChanged(final WebView view, final int newProgress) {

                }

                @Override
                public void onFullscreenRequested() {

                }

                @Override
                public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
                    // Returning false leaves console messages to the default handling.
                    return false;
                }
            });
        } else {
            webView.resetToBlank(false);
            container.addView(webView);
        }
        webView.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy gets the same root, and
        // onViewCreated wires it again.
        if (this.rootView == null) {
            this.rootView = View.inflate(getActivity(), R.layout.ac, null);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page loses the bridge before the WebView is released and its reference is dropped.
        if (webView != null) {
            webView.removeJavascriptInterface(decodeString(new byte[]{}, new byte[]{68, 93}, 7));
            webView.release(true);
            webView = null;
        }
        if (this.jsInterface != null) {
            // The anonymous callback holds this fragment, so clearing it keeps the bridge from
            // reaching the destroyed fragment.
            this.jsInterface.callback = null;
            this.jsInterface = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.jsInterface != null) {
            // Runs on every resume, not only the first.
            this.jsInterface.switchFontAndBack(null);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getString returns null for a missing key, so headerText can end up null even when it was
        // "" before.
        Bundle bundle = getArguments();
        if (bundle != null) {
            XorCodec codec = CryptoTables.codec;
            this.url = bundle.getString(codec.decode(new byte[]{}, new byte[]{}));
            this.hideHeader = bundle.getBoolean(codec.decode(new byte[]{}, new byte[]{}), false);
            this.headerText = bundle.getString(codec.decode(new byte[]{}, new byte[]{}));
            this.hideCloseButton = bundle.getBoolean(codec.decode(new byte[]{}, new byte[]{}), false);
            this.buttonMode = bundle.getInt(codec.decode(new byte[]{}, new byte[]{}), 0);
        }
        final View headerContainer = this.rootView.findViewById(R.id.jur);
        this.titleView = (LMTextView) this.rootView.findViewById(R.id.jvy);
        // A hidden header hides the whole bar, so the title and both click listeners are skipped.
        if (this.hideHeader) {
            headerContainer.setVisibility(View.GONE);
        } else {
            this.titleView.setAppText(this.headerText);
            this.rootView.findViewById(R.id.fjm).setOnClickListener(new EmojiSendTarget(this, 11));
            this.rootView.findViewById(R.id.aty).setOnClickListener(new SwitchClickListener(this, 6));
            if (this.hideCloseButton) {
                this.rootView.findViewById(R.id.aty).setVisibility(View.GONE);
            }
        }
        // With no URL the method stops here: no WebView is built, and container and touchView stay
        // unset.
        if (TextUtils.isEmpty(this.url)) {
            return;
        }
        this.container = (FrameLayout) this.rootView.findViewById(R.id.mjk);
        setupWebView();
        this.touchView = this.rootView.findViewById(R.id.kas);
        // Only mode 1 passes; for example, 0 or 2 leave the extra button untouched.
        if (this.buttonMode != NO_FLAG && 1 == this.buttonMode) {
            final Button addButton = (Button) this.rootView.findViewById(R.id.za);
            if (addButton != null) {
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(new ToastClickListener(this));
            }
        }
        // webView is null when RoundWebView.create failed, and then no load or touch listener is
        // set.
        if (this.webView != null) {
            this.webView.loadTrackedUrl(url, hasTitle);

            WebView webView = this.webView;
            if (webView != null) {
                // The color comes from getBackgroundColor, so a string Color.parseColor rejects
                // throws here.
                webView.setBackgroundColor(getBackgroundColor());
            }
            this.touchView.setOnTouchListener(new TouchDismissListener2(this));
        }

    }

    /**
     * Backs the page's getVideoInfo2 call.
     */
    public interface DataProvider {
        GameItem getData();
    }

    /**
     * Receives raw values the page sends through postDataToNative2.
     */
    public interface StringCallback {
        void onValue(String value);
    }

    /**
     * getExtraInfo2 and h5PostNotificationToApp2 cast any implementation to GoldCardListener.
     */
    public interface PresenterHost {
    }

    /**
     * These three are set by the host and may be null; each bridge method checks for null before
     * using them.
     */
    public PresenterHost presenterHost;
    public DataProvider dataProvider;
    public StringCallback jsListener;
}
