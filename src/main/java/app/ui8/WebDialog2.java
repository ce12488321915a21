/*
 * Shows a web page in a full-screen, transparent dialog over an Activity. The constructor creates
 * a RoundWebView from the application context, connects a JavaScript bridge and an event adapter,
 * and installs a dismiss listener. That listener marks the dialog dismissed, calls
 * userDismissListener and releases the web view. If no web view can be created, the dialog closes
 * at once. create checks the activity and url, and l puts the web view into the layout once the
 * dialog view exists. The page loads either in l (when loadOnShow is true) or immediately through
 * setAutoLoad(false). The started and dismissed flags stop show from running twice and let error
 * paths skip a dialog that is already closed.
 */
package app.ui8;

import app.webview.RoundWebView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.async.MainHandler;
import app.core3.AppManager;
import app.dialog6.WebJsBridge;
import app.hosts.HostMapping;
import app.hosts.HostReplacer;
import app.listeners2.ActionClickListener;
import app.listeners2.SaveTask;
import app.listeners2.WebBackKeyListener2;
import app.listeners2.WebEventAdapter;
import app.main.LiveRoomActivity;
import app.util.AppUtils;
import app.util.CryptoTables;

import com.beldetia.livesdk.JsInterfaceBase;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebDialog2 extends LMDialogProxy {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set by the dismiss listener and by closeDialog, and read by onLoadError, so a load failure
     * after closing does nothing more.
     */
    public AtomicBoolean dismissed = new AtomicBoolean(false);
    /**
     * Becomes true on the first showIfAlive call that reaches show, which blocks later shows.
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Caller's hook, called from the internal dismiss listener before the web view is released.
     */
    public DialogInterface.OnDismissListener userDismissListener;
    public DialogInterface.OnDismissListener dismissListener;
    public String url;
    public String title;
    public RoundWebView webView;
    public JsInterfaceBase jsInterface;
    /**
     * When true, the url loads in l once the web view is in the layout. setAutoLoad(false) clears
     * it and loads at once.
     */
    public boolean loadOnShow = true;
    public Activity activity;
    public ProgressBar progressBar;
    public FrameLayout contentContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public DialogInterface.OnKeyListener backKeyListener;

    static {
        // XOR-decoded string, result unused
        byte[] data = {};
        byte[] key = {66, -34};
        for (int i = 0; i < 3; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public WebDialog2(Activity activity) {
        super(activity);
        title = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                byte[] data = {};
                byte[] key = {8, -76};
                for (int i = 0; i < 3; i++) {
                    data[i] ^= key[i % key.length];
                }
                new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {4, -102};
                for (int i = 0; i < 13; i++) {
                    data2[i] ^= key2[i % key2.length];
                }
                new String(data2, StandardCharsets.UTF_8);
                // Marked before the user callback, so that callback and any later onLoadError
                // already see the dialog as dismissed.
                dismissed.set(true);
                // 调用用户的回调
                if (userDismissListener != null) {
                    userDismissListener.onDismiss(dialog);
                }

                // Release comes after the user callback, so the callback still finds webView and
                // jsInterface set.
                release();
            }
        };
        CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        super.dismissListener = dismissListener;
        this.activity = activity;
        byte[] data = {};
        byte[] key = {84, 30};
        for (int i = 0; i < 11; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
        this.webView = RoundWebView.create(AppManager.application.getApplicationContext());
        // If no web view was created, the dialog closes immediately. loadUrl, l and switchFont all
        // check for null, so such an instance does nothing further.
        if (this.webView == null) {
            closeDialog();
        } else {
            webView.requestFocus();
            // Colour 0 is fully transparent, which matches the transparent dialog view set up in
            // l.
            webView.setBackgroundColor(0);
            jsInterface = new WebJsBridge(activity, webView);
            // The bridge calls back into this dialog through JsHostBridge. release clears that
            // link, so a closed dialog is no longer reached.
            jsInterface.callback = new JsHostBridge(this);
            byte[] nameData = {};
            byte[] nameKey = {-49, -71};
            for (int i = 0; i < 7; i++) {
                nameData[i] ^= nameKey[i % nameKey.length];
            }
            this.webView.addJavascriptInterface(jsInterface, new String(nameData, StandardCharsets.UTF_8));
            this.webView.setListener(new WebEventAdapter(this));
        }
    }

    public static WebDialog2 create(Activity activity, String url) {
        byte[] data = {};
        byte[] key = {-20, 47};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
        // Returns null instead of a dialog for a null, destroyed or finishing activity or an empty
        // url, so callers must check the result.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        WebDialog2 bgVideo = new WebDialog2(activity);
        bgVideo.url = url;
        return bgVideo;
    }

    public static boolean isActivityGone(WebDialog2 dialog) {
        Activity activity = dialog.activity;
        // A LiveRoomActivity counts as gone once its page is closed. Any other non-null activity
        // never counts as gone here.
        return activity == null || activity instanceof LiveRoomActivity && ((LiveRoomActivity) activity).isPageClosed();
    }

    /** A page that fails to load closes the dialog, as a page that never shows does. */
    public static void onLoadError(WebDialog2 dialog) {
        if (dialog != null && !dialog.dismissed.get()) {
            dialog.closeDialog();
        }
    }

    /**
     * Queues a SaveTask for the dialog through MainHandler instead of running it inline.
     */
    public static void postTask(WebDialog2 dialog) {
        byte[] data = {};
        byte[] key = {54, 33};
        for (int i = 0; i < 9; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
        MainHandler.post(new SaveTask(dialog));
    }

    public final void loadUrl() {
        if (webView == null) {
            return;
        }
        byte[] data = {};
        byte[] key = {-33, 82};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
        if (!TextUtils.isEmpty(url)) {
            String target = url;
            // Swap the first matching host for its mapped replacement
            if (target != null && target.length() != 0) {
                for (String host : HostReplacer.hosts) {
                    if (kotlin.text.u_2.q(target, host, false, 2)) {
                        byte[] prefix = {};
                        byte[] prefixKey = {92, 0};
                        for (int i = 0; i < 13; i++) {
                            prefix[i] ^= prefixKey[i % prefixKey.length];
                        }
                        byte[] separator = {};
                        byte[] separatorKey = {110, -27};
                        for (int i = 0; i < 7; i++) {
                            separator[i] ^= separatorKey[i % separatorKey.length];
                        }
                        HostReplacer.INSTANCE.log(new String(prefix, StandardCharsets.UTF_8) + target
                                + new String(separator, StandardCharsets.UTF_8) + host);
                        // The break means only the first matching host in HostReplacer.hosts is
                        // swapped, even if later entries would also match.
                        target = kotlin.text.q_2.k(target, host, HostMapping.Companion.mapHost(host), false, 4);
                        break;
                    }
                }
            }
            // If no host matches, target is still the original url.
            webView.loadUrl(target);
            JSHookAop.loadUrl(webView, target);
            return;
        }
    }


    /**
     * Does nothing if the bridge was never created or has already been released.
     */
    public void switchFont(String fontLevel) {
        if (jsInterface != null) {
            jsInterface.switchFontAndBack(null);
        }
    }

    public final void logMessage(String message, String tag) {
        byte[] data = {};
        byte[] key = {-73, 22};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        AppUtils.logWithTag(new String(data, StandardCharsets.UTF_8) + message, tag);
    }

    /**
     * true shows the dialog through showIfAlive and leaves loading to l. false loads the page at
     * once without showing the dialog and logs the url.
     */
    public void setAutoLoad(boolean autoLoad) {
        CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        loadOnShow = autoLoad;
        if (loadOnShow) {
            showIfAlive();
            return;
        }
        loadUrl();
        logMessage(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + url);
    }


    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The title set in the constructor becomes the dialog id.
        builder.id = title;
        builder.setLayoutRes(R.layout.tx);
        builder.dimAmount = 0.0f;
        builder.themeResId = R.style.amk;
        return builder.build();
    }

    @Override
    public void l() {
        ((com.lorbenix.lmdialogcomponent.WindowHelper) getHost()).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((com.lorbenix.lmdialogcomponent.WindowHelper) getHost()).getDialogView().setBackgroundColor(Color.TRANSPARENT);
        if (webView != null) {
            // Clicks on this view go to an ActionClickListener bound to this dialog.
            f(R.id.aty).setOnClickListener(new ActionClickListener(this));
            progressBar = (ProgressBar) f(R.id.hvc);
            // The progress bar starts out hidden.
            progressBar.setVisibility(View.GONE);
            contentContainer = (FrameLayout) f(R.id.mjk);
            contentContainer.addView(webView);
            // getLayoutParams returns the params the container created in addView, so the sizing
            // can only happen after the view is attached.
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (loadOnShow) {
                loadUrl();
            }
            backKeyListener = new WebBackKeyListener2(this);
            // Back-key events from a PopupDialog go to WebBackKeyListener2, which receives this
            // proxy as the DialogInterface instead of the raw dialog.
            if (dialog instanceof PopupDialog) {
                ((PopupDialog) dialog).keyListener = (d, keyCode, event) -> backKeyListener.onKey(this, keyCode, event);
            }
        }
    }

    /**
     * Can be called more than once: both fields are set to null after cleanup, so a second call,
     * for example from closeDialog followed by the dismiss listener, finds nothing to release.
     */
    public final void release() {
        byte[] data = {};
        byte[] key = {-45, -97};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
        if (webView != null) {
            webView.release(true);
            webView = null;
        }
        if (jsInterface != null) {
            jsInterface.callback = null;
            jsInterface = null;
        }

    }

    /**
     * dismissed is set before dismiss, so onLoadError sees the dialog as closed. Any exception
     * from these steps is printed, not rethrown, which means release may not run if dismiss
     * throws.
     */
    public void closeDialog() {
        try {
            dismissed.set(true);
            dismiss();
            release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the activity and started state, then shows the dialog only if the activity is still
     * alive.
     */
    public final void showIfAlive() {
        logMessage(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + (activity == null ? CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) : activity.isDestroyed()) + CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + (activity == null ? CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) : activity.isFinishing()) + CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + started.get());
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // compareAndSet flips started before show runs, so only one call gets through. A
            // failed show still blocks later attempts.
            if (started.compareAndSet(false, true)) try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
