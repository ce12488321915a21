package live.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ui.dialog.WebDialogClient;

import com.beldetia.livesdk.JsInterfaceBase;

/**
 * A dialog that shows one H5 page: its size, place, corners and cancelability come from its
 * H5Param; the page's JS bridge can close it or send gifts through the dialog's Callback.
 */
public class H5Dialog extends DialogFragment {

    public static final String JS_INTERFACE = "H5Dialog";

    /** Hears the page: the dialog closed, or gifts to send. */
    public interface Callback {
        void onDismissed();

        void onGiftsSent(String giftsId, String phone, String species);
    }

    /** Hears a score update that a page reports. */
    public interface ScoreListener {
        void onScoreUpdate(String total, String detail, String free);

        void onClose();
    }

    /** How the dialog shows its page. */
    public static class H5Param {

        public enum Gravity {
            CENTER,
            BOTTOM
        }

        public final String title;
        public final String url;
        public final boolean cancelable;
        public final boolean fullScreen;
        public final int height;
        public final Gravity gravity;
        public final float[] cornerRadii;

        public H5Param(Builder builder) {
            this.title = builder.title;
            this.url = builder.url;
            this.cancelable = builder.cancelable;
            this.fullScreen = builder.fullScreen;
            this.height = builder.height;
            this.gravity = builder.gravity;
            this.cornerRadii = builder.cornerRadii;
        }

        public static class Builder {
            public String title;
            public String url;
            public boolean cancelable = true;
            public boolean fullScreen;
            public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            public Gravity gravity = Gravity.CENTER;
            public float[] cornerRadii;
        }
    }

    public H5Param param;
    public Callback listener;
    public Context context;
    public WebView webView;

    public static H5Dialog newInstance(H5Param param, Callback listener) {
        H5Dialog dialog = new H5Dialog();
        dialog.param = param;
        dialog.listener = listener;
        return dialog;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(FragmentManager manager, String tag) {
        if (isAdded() || manager == null || manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (param == null) {
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(param.cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        if (param != null && param.cornerRadii != null) {
            background.setCornerRadii(param.cornerRadii);
        }
        root.setBackground(background);
        root.setClipToOutline(true);
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        JsInterfaceBase jsInterface = new JsInterfaceBase();
        jsInterface.callback = new WebJsBridge(this);
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE);
        final WebDialogClient client = new WebDialogClient(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(view, newProgress);
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        View back = new View(inflater.getContext());
        back.setOnClickListener(new WebDialogBackListener(this));
        int backSize = (int) (40 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(back, new FrameLayout.LayoutParams(backSize, backSize, Gravity.TOP | Gravity.START));
        if (param != null && param.url != null) {
            webView.loadUrl(param.url);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null || param == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = param.fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = param.height;
        attributes.gravity = param.gravity == H5Param.Gravity.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
