package web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

/** A dialog that shows a web page; the back key first walks back through the page's history. */
public class WebDialog extends LMDialogProxy implements Dialog2.OnKeyListener {
    public final String url;
    public WebView webView;
    public boolean cancelable = true;

    public WebDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    /** A dialog for the address, or null when there is no address to show. */
    public static WebDialog create(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return new WebDialog(activity, url);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.web_dialog);
        builder.gravity = 17;
        builder.cancelable = cancelable ? 1 : 2;
        builder.listener = this;
        return builder.build();
    }

    @Override
    public void initView() {
        super.initView();
        webView = findView(R.id.web_dialog_view);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKey(Dialog2 dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void showDialog(boolean cancelable) {
        this.cancelable = cancelable;
        show();
    }

    public void close() {
        if (webView != null) {
            webView.stopLoading();
        }
        dismiss();
    }
}
