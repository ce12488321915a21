/*
 * Bottom sheet that shows an H5 page in a WebView. The page talks back through JsBridge, which
 * routes each call to the host that the opener set on one of the listener fields. The sheet's
 * size comes from a BottomDialogConfig; it can be expanded to full height and collapsed again.
 */
package app.ui8;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldetia.livesdk.JsInterfaceBase;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;

import app.data.ProductInfo;
import app.listeners2.TouchDismissListener;
import app.listeners2.ToggleClickListener2;
import app.listeners2.WebBackKeyListener;
import app.main.GameItem;
import app.room.RoomInfo;
import room.RoomCallback;
import sync.PageDiffer;

public class BottomDialog extends LMDialogFragmentProxy implements Dialog2.ViewBinder {

    public static final String KEY_TYPE = "type";
    public static final String JS_INTERFACE = "android";

    /**
     * The opener's callback, handed in at construction.
     */
    public Callback callback;
    public DialogCallback dialogCallback;
    public Listener listener;
    public SelectListener selectListener;
    public ResultListener resultListener;
    public ActionListener actionListener;
    public ItemListener itemListener;
    public PayloadListener payloadListener;
    public SubmitListener submitListener;
    public RoomCallback roomCallback;
    public MessageHost messageHost;
    public PanelHost panelHost;
    public EventListener rankDialogHost;
    public CodeListener taskHost;
    public PanelDismissListener roomHost;
    public CacheRecord invoker;
    public Object liveCallback;
    public Object actHost;
    public Object wishHost;
    public Object tipsHost;
    public Object nortaLioHost;
    public Object levelHost;
    public DialogInterface.OnDismissListener onDismissListener;

    public BottomDialogConfig config;
    public BottomDialogConfig bottomDialogConfig;
    public BottomDialogConfig dialogConfig;
    public final ShareGate gate = new ShareGate();
    public final StateSubject stateSubject = new StateSubject();

    public Activity activity;
    public WebView webView;
    public View contentView;
    public TextView titleView;
    public Vibrator vibrator;

    public String url;
    public String title;
    public String content;
    public String shareUrl;
    public String shareTitle;
    public String savedText;

    public boolean inputLocked;
    public boolean pendingDismiss;
    public boolean guestOnly;
    public boolean expanded;
    public boolean expand;
    public boolean animate = true;
    public boolean touchPending;
    public boolean queryUrlEnabled;
    public boolean transparentStyle;
    public boolean transparentMode;
    public boolean showBottomButton;
    public boolean showPrice;
    public boolean showShareButton;
    public boolean cancelOnTouchOutside;
    public boolean fixedHeight;
    public boolean fullWidth;
    public boolean hasContent;
    public boolean dimBackground;
    public boolean interactive = true;
    public boolean say;
    public boolean mute;
    public boolean compact;
    public boolean autoFocus;
    public boolean fullHeight;
    public boolean fullScreen;
    public boolean transparent;
    public boolean ready;
    public boolean canceledOnTouchOutside;
    public boolean keyboardEnabled;
    public boolean draggable;
    public boolean keepScreenOn;
    public int backgroundColor;
    public int source;
    public String hint;

    public BottomDialog(Callback callback) {
        this.callback = callback;
        // A live room hands in its own dialog callback, which also takes the page's room calls.
        if (callback instanceof DialogCallback) {
            this.dialogCallback = (DialogCallback) callback;
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        BottomDialogConfig sheetConfig = currentConfig();
        FrameLayout root = new FrameLayout(context);
        titleView = new TextView(context);
        root.addView(titleView, new FrameLayout.LayoutParams(-1, -2));
        titleView.setOnClickListener(new ToggleClickListener2(this));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        JsInterfaceBase jsInterface = new JsInterfaceBase();
        jsInterface.callback = new JsBridge(this);
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE);
        webView.setOnTouchListener(new TouchDismissListener(this));
        webView.setKeepScreenOn(keepScreenOn);
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        root.setBackgroundColor(transparent || transparentStyle || transparentMode ? 0 : backgroundColor);
        builder.view = root;
        builder.width = fullWidth || sheetConfig.width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : sheetConfig.width;
        builder.height = sheetConfig.height > 0 ? sheetConfig.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.gravity = Gravity.BOTTOM;
        builder.dimAmount = dimBackground ? 0.5F : 0.0F;
        builder.viewBinder = this;
        builder.setCancelable(cancelable);
        builder.canceledOnTouchOutside(cancelOnTouchOutside || canceledOnTouchOutside || cancelable);
        final WebBackKeyListener backKeyListener = new WebBackKeyListener(this);
        builder.onKeyListener = new Dialog2.OnKeyListener() {
            @Override
            public boolean onKey(Dialog2 dialog, int keyCode, KeyEvent event) {
                return backKeyListener.onKey(BottomDialog.this, keyCode, event);
            }
        };
        builder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(BottomDialog.this);
                }
            }
        };
        builder.onDismissListener = new Dialog2.OnDismissListener() {
            @Override
            public void onDismiss(Dialog2 dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(BottomDialog.this);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(BottomDialog.this);
                }
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        };
        return builder.build();
    }

    @Override
    public void bindView(Dialog2 dialog, View dialogView) {
        contentView = dialogView;
        titleView.setText(title);
        if (hasContent || content != null) {
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(shareUrl)) {
            webView.loadUrl(shareUrl);
        }
        if (expand || fullHeight || fullScreen) {
            expand();
        }
        if (autoFocus) {
            webView.requestFocus();
        }
    }

    public BottomDialogConfig currentConfig() {
        if (config != null) {
            return config;
        }
        if (bottomDialogConfig != null) {
            return bottomDialogConfig;
        }
        if (dialogConfig != null) {
            return dialogConfig;
        }
        return new BottomDialogConfig(new BottomDialogConfig.BottomDialogConfigBuilder());
    }

    public void show(FragmentManager fragmentManager, String tag) {
        show2(fragmentManager, tag);
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show2(fragmentManager, tag);
    }

    public void closeDialog() {
        dismiss();
    }

    public void close() {
        dismiss();
    }

    /**
     * Closes the sheet and the panel that the page opened over it.
     */
    public void hideAll() {
        if (panelHost != null) {
            panelHost.hide();
        }
        dismiss();
    }

    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setUrl(String url) {
        loadUrl(url);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        loadUrl(shareUrl);
    }

    public void setContent(String content) {
        this.content = content;
        if (webView != null) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Calls the page's function named item with text.
     */
    public void setItemText(String item, String text) {
        if (webView != null) {
            webView.evaluateJavascript("javascript:" + item + "('" + text + "')", null);
        }
    }

    /**
     * Tells the page the result of a gift sent from it.
     */
    public void notifyGiftResult(String packageId, String result) {
        if (webView != null) {
            webView.evaluateJavascript("javascript:onGiftResult('" + packageId + "','" + result + "')", null);
        }
    }

    /**
     * Stretches the sheet to the full screen height.
     */
    public void expand() {
        com.lorbenix.lmdialogcomponent.Host window = getWindowHelper();
        if (window instanceof WindowHelper) {
            ((WindowHelper) window).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        expanded = true;
    }

    /**
     * Puts an expanded sheet back to its configured height.
     */
    public static void collapse(BottomDialog dialog) {
        com.lorbenix.lmdialogcomponent.Host window = dialog.getWindowHelper();
        if (window instanceof WindowHelper) {
            BottomDialogConfig sheetConfig = dialog.currentConfig();
            ((WindowHelper) window).setSize(sheetConfig.width > 0 ? sheetConfig.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    sheetConfig.height > 0 ? sheetConfig.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.expanded = false;
    }

    public com.lorbenix.lmdialogcomponent.Host getWindowHelper() {
        return getWindow2();
    }

    public static Object getLiveCallback(BottomDialog dialog) {
        return dialog.liveCallback;
    }

    public static Object getActHost(BottomDialog dialog) {
        return dialog.actHost;
    }

    public static PanelHost getPanelHost(BottomDialog dialog) {
        return dialog.panelHost;
    }

    /**
     * While the page is not interactive, touches on it wait for the state to come back.
     */
    public static void setInteractive(BottomDialog dialog, boolean interactive) {
        dialog.interactive = interactive;
        dialog.touchPending = !interactive;
        dialog.stateSubject.emit(interactive);
    }

    public static void saveText(BottomDialog dialog, String text) {
        dialog.savedText = text;
    }

    /**
     * Size of the sheet; zero or less leaves that side to the default.
     */
    public static class BottomDialogConfig {
        public final int width;
        public final int height;

        public BottomDialogConfig(BottomDialogConfigBuilder builder) {
            this.width = builder.width;
            this.height = builder.height;
        }

        public static class BottomDialogConfigBuilder {
            public int width;
            public int height;
        }
    }

    /**
     * Lets the share menu run once per shared link.
     */
    public static class ShareGate {
        public String lastParam;
        public Boolean flag = Boolean.FALSE;

        public boolean validate(String param) {
            if (TextUtils.isEmpty(param) || param.equals(lastParam)) {
                return false;
            }
            lastParam = param;
            return true;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * Holds the page's interactive state.
     */
    public static class StateSubject {
        public Boolean value = Boolean.TRUE;

        public void emit(Boolean value) {
            this.value = value;
        }
    }

    public interface Callback {
        void onConfirm();

        void onInput(String s);

        void onCancel();

        void onIndexChanged(int i);

        GameItem getDefaultItem();

        String getDefaultTitle();

        void onSelectedChanged(int i);

        String getSubtitle();

        void onQueryChanged(String s);

        void onFilterChanged(String s);

        String getHint();

        void onReset();

        void onAction(String s);

        void onRangeChanged(int[] ints);

        void onTagChanged(String s);

        void onClose();

        String getTitle();

        void onUrlChanged(String s);

        void onSubmit(String s);

        void onTextEntered(String s);

        void onNameChanged(String s);

        void onDataReady(int i, String s, String s1, String s2, String s3, PageDiffer pageDiffer);

        void onRetry();

        void onResult(boolean b, String s, String s1);

        void onDismiss();
    }

    public interface InputListener extends Callback {
    }

    public interface Host extends Callback {
    }

    public interface Params extends Callback {
    }

    public interface DialogCallback {
        void openBoostPage();

        void openYouTube();

        void openTarotShare(String content);

        void onInfo(String param);

        void changeSize(int size);

        void openAnchorVip();

        String getCocosConfig();

        String getActEntranceInfo();

        String getGestureHeart();

        void handleSubtitle(String param);

        void openPage(String param);

        void onSignal(String param);

        RoomInfo getRoomInfo();

        String getVcallUserList();

        void handleBulletin(String param);
    }

    public interface Listener {
        void onPairSelected(String gameName, String extend);

        void onProductSelected(ProductInfo productInfo);

        void onCountSelected(Integer count, String giftId);

        void onAction();
    }

    public interface PanelHost {
        void showPanel(String param);

        void setCount(int count);

        void show();

        void hide();

        void setText(String text);

        void setIds(int[] ids);

        void refresh();
    }

    public interface MessageHost {
        void sendMessage(String message);
    }

    public interface ActionListener {
        default void onClose() {
        }

        default void onConfirm() {
        }
    }

    public interface OnActionListener extends ActionListener {
        void onAction(String user, int type);
    }

    public interface ItemListener {
        void onItemClick(ProductInfo productInfo);

        void onItemExpose(String giftId, String url);

        void onDisplayed(int status, String message);
    }

    public interface PayloadListener {
        void onPayload(String payload);
    }

    public interface SubmitListener {
        void onItemSelected(ProductInfo info);

        void onSubmit(String text, String tag);

        void onCodeError(int code, String message);
    }

    public interface SelectListener {
        void onSelect(String value);
    }

    public interface ResultListener {
        void onResult(boolean enabled, String payload, String description);
    }

    public interface EventListener {
    }

    public interface CodeListener {
        void onLiveCodeChanged(String code);
    }

    public interface ClickListener {
        void refresh();
    }

    public interface PanelDismissListener {
        void onPanelDismissed();
    }

    public interface PanelStateListener {
        void onClose();

        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();

        void onShow();
    }

    public interface CacheRecord {
    }

    public interface DialogDismissListener {
    }

    public interface OnDismissListener extends DialogInterface.OnDismissListener {
    }
}
