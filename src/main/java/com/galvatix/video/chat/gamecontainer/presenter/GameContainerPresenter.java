/*
 * Hosts a web-based game inside a live room. bindView inflates a status view, and loadGame builds
 * a container holding a RoundWebView wired to a JS bridge, attaches it to the parent view and
 * loads the configured URL. Name/value pairs the page sends through JsBridgeHandler.onMessageEvent
 * are kept in jsParams. loadGame evaluates the init entry once the container is attached, and
 * onGameEvent passes each incoming event's JSON to the callback entry. reset tears down the web
 * view, container, params and bridge so the next loadGame starts fresh. bindView must run before
 * loadGame, because loadGame reads host and parentView.
 */
package com.galvatix.video.chat.gamecontainer.presenter;

import app.util.CryptoTables;

import app.util.ActivityLauncher;

import app.navigation.SessionManager;

import app.navigation.ActivityHelper;

import app.text.FileUtils;

import app.webview.RoundWebView;

import widget.GameLayoutView;

import app.gameview.GameStatusView;

import app.dialog6.WebJsBridge;

import app.selvitec.ClickRouter;

import app.live.view2.LiveRoomView;

import app.live.view2.PageLifecycleHandlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.GameContainerEventMessage;
import com.beldetia.livesdk.JsInterfaceBase;
import com.galvatix.video.chat.gamecontainer.bean.GameContainerConfigBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

public class GameContainerPresenter implements IGameContainerPresenter {
    /**
     * jsParams key whose value onGameEvent evaluates with each game event's JSON; set once in the
     * static block.
     */
    public static final String callbackKey;
    /**
     * jsParams key whose value loadGame evaluates after attaching the container.
     */
    public static final String initKey;
    public Listener listener;
    public ViewGroup parentView;
    /**
     * Holds gameLayout and webView; it is null until loadGame builds it and becomes null again
     * after reset.
     */
    public ViewGroup gameContainer;
    public RoundWebView webView;
    public GameLayoutView gameLayout;
    public LiveRoomView host;
    public JsInterfaceBase jsInterface;
    public Vibrator vibrator;
    public GameContainerConfigBean config;
    /**
     * Status view inflated by bindView with no parent; gameView is looked up inside it.
     */
    public View inflatedView;
    public GameStatusView gameView;
    /**
     * Filled by JsBridgeHandler.onMessageEvent and cleared by reset, so entries registered by one
     * page do not carry over to the next build.
     */
    public final HashMap<String, String> jsParams = new HashMap<String, String>();
    /**
     * Bound to the main looper so JsBridgeHandler can post bridge callbacks onto the UI thread.
     */
    public final Handler mainHandler;
    /**
     * Set true only when loadGame attaches the container; reset clears it.
     */
    public boolean loaded = false;

    // keys looked up in jsParams
    static {
        // Runs once at class load, so callbackKey and initKey are set from CryptoTables.tableL
        // before any instance reads jsParams.
        byte[] bytes = {-83};
        CryptoTables.tableL.decode(bytes, new byte[]{-99, -65});
        bytes = new byte[]{-22};
        CryptoTables.tableL.decode(bytes, new byte[]{});
        bytes = new byte[]{69};
        callbackKey = CryptoTables.tableL.decode(bytes, new byte[]{});
        bytes = new byte[]{106};
        CryptoTables.tableL.decode(bytes, new byte[]{88, 98});
        bytes = new byte[]{83};
        initKey = CryptoTables.tableL.decode(bytes, new byte[]{});
    }

    /**
     * The main looper is named explicitly, so the handler targets the UI thread whichever thread
     * builds the presenter.
     */
    public GameContainerPresenter() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public interface Listener {
    }

    @Override
    public GameContainerConfigBean getConfig() {
        return this.config;
    }

    @Override
    public void setConfig(GameContainerConfigBean gameContainerConfigBean) {
        this.config = gameContainerConfigBean;
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoomView) {
        // Stores host and parent; the view must be a ViewGroup or the cast throws. The status view
        // is inflated only when the room has a context, and the method always returns false.
        this.host = liveRoomView;
        this.parentView = (ViewGroup) view;
        Context context = liveRoomView.getContext();
        if (context != null) {
            this.inflatedView = LayoutInflater.from(context).inflate(R.layout.cak, null);
            this.gameView = (GameStatusView) this.inflatedView.findViewById(R.id.cpr);
            // Taps on the status view go through ClickRouter together with this presenter.
            this.gameView.setOnClickListener(new ClickRouter(this, 14));
        }
        return false;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        // Each lifecycle method only forwards to the matching PageLifecycleHandlers hook; the
        // annotations let a Lifecycle owner drive them.
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Tears down in order: releases the web view, removes the container from parentView, clears
     * jsParams, unhooks the bridge callback and then clears loaded. Each step is guarded by a null
     * check, so a second call does nothing further.
     */
    public final void reset() {
        if (this.webView != null) {
            this.webView.release(false);
            this.webView = null;
        }
        if (this.gameContainer != null) {
            this.gameContainer.removeAllViews();
            this.parentView.removeView(this.gameContainer);
            this.gameLayout = null;
            this.gameContainer = null;
        }
        this.jsParams.clear();
        if (this.jsInterface != null) {
            // Clearing callback drops the bridge's link to JsBridgeHandler, and through it to this
            // presenter.
            this.jsInterface.callback = null;
            this.jsInterface = null;
        }
        this.loaded = false;
    }

    // Removes the game container from its parent if it is attached.
    public static void detachGameView(GameContainerPresenter presenter) {
        // Unlike reset, this keeps the web view and jsParams. A later loadGame finds everything
        // non-null, re-adds the same container and skips the URL load if isSuccess is true for it.
        if (!(presenter.gameContainer == null || presenter.webView == null || presenter.parentView == null)) {
            if (presenter.parentView.indexOfChild(presenter.gameContainer) >= 0) {
                presenter.parentView.removeView(presenter.gameContainer);
            }
        }
    }

    /**
     * The container is rebuilt only when gameContainer, webView or parentView is missing, and
     * reset runs first so no part of the old build survives. The container is then attached only
     * if it is detached, so a second call while attached changes nothing.
     */
    public final void loadGame() {
        if (this.gameContainer == null || this.webView == null || this.parentView == null) {
            reset();
            if (this.host != null) {
                Context context = this.host.getContext();
                if (context != null) {
                    this.gameContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bqn, null);
                    this.gameLayout = (GameLayoutView) this.gameContainer.findViewById(R.id.bnh);
                    this.webView = (RoundWebView) this.gameContainer.findViewById(R.id.cpq);
                    // Transparent background plus zero alpha lets the room show behind the game
                    // page.
                    this.webView.setBackgroundColor(0);
                    this.webView.getBackground().setAlpha(0);
                    // -1 is MATCH_PARENT, so the container fills the parent in both directions.
                    this.gameContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    ActivityHelper provider = SessionManager.getInstance().session;
                    FragmentActivity activity = this.host.getActivity();
                    // Throws at once if SessionManager has no session.
                    Objects.requireNonNull((ActivityLauncher) provider);
                    this.jsInterface = new WebJsBridge(activity, this.webView);
                    // The handler holds this presenter, which lets page calls write jsParams and
                    // post to mainHandler.
                    this.jsInterface.callback = new JsBridgeHandler(this, context);
                    byte[] bytes = {};
                    byte[] key = {-97, 100};
                    // XOR the bytes with the repeating key
                    for (int i = 0, k = 0; i < 7; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bytes[i] ^= key[k];
                    }
                    // Exposes the bridge to page scripts under the name built just above.
                    this.webView.addJavascriptInterface(this.jsInterface, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
        if (this.parentView.indexOfChild(this.gameContainer) < 0) {
            this.parentView.addView(this.gameContainer);
            if (!(this.webView == null || this.config == null)) {
                String str = this.config.url;
                // No load when the URL is empty or when isSuccess returns true for it.
                if (!TextUtils.isEmpty(str) && !this.webView.isSuccess(str)) {
                    this.webView.loadUrl(str);
                    JSHookAop.loadUrl(this.webView, str);
                }
            }
            // Runs the page-registered init entry, if any, on every attach, with an empty string
            // as the last argument.
            if (!this.jsParams.isEmpty() && this.jsParams.containsKey(initKey)) {
                FileUtils.evaluateScript(this.webView, this.jsParams.get(initKey), null, "");
            }
            this.loaded = true;
        }
    }

    @Override
    public void setGameImage(String str) {
        if (this.gameView != null) {
            this.gameView.setGameImage(str);
        }
    }

    @Override
    public void onGameEvent(GameContainerEventMessage gameContainerEventMessage) {
        // An event is forwarded only once the page has registered a callback entry; events that
        // come earlier, or after reset, are dropped.
        if (this.webView != null && !this.jsParams.isEmpty() && this.jsParams.containsKey(callbackKey)) {
            FileUtils.evaluateScript(this.webView, this.jsParams.get(callbackKey), null, gameContainerEventMessage.getWebJson());
        }
    }

    @Override
    public void reloadGame() {
        // No teardown happens here: the container is rebuilt only if parts are missing and
        // reattached only if it is detached.
        loadGame();
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void setBottomMargin(int i) {
        // Applies only while the container is attached. The cast assumes gameLayout sits in a
        // ConstraintLayout. For example, setBottomMargin(120) sets margins to 0, 0, 0, 120, which
        // also zeroes the other three.
        if (this.gameLayout != null && this.parentView.indexOfChild(this.gameContainer) >= 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) this.gameLayout.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, i);
            this.gameLayout.setLayoutParams(marginLayoutParams);
        }
    }
}
