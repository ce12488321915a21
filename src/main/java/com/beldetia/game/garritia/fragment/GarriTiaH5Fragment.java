/*
 * Shows a lucky turnplate link (share, prize or detail page) as a web page in a bottom dialog, under
 * the title the turnplate handed in. When the user closes the page, the finish is dispatched to
 * finishListener, which closes this page and opens the turnplate again.
 */
package com.beldetia.game.garritia.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core3.DispatchRunnable;
import app.turnplate.LuckyTurnCallback;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

public class GarriTiaH5Fragment extends LMDialogFragmentProxy {

    public String title;
    /** The link to load. */
    public String query;
    public String uid;
    public String turnplateId;
    public LuckyTurnCallback finishListener;
    public WebView webView;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(query)) {
            webView.loadUrl(query);
        }
        builder.view = root;
        builder.width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.height = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.gravity = Gravity.BOTTOM;
        builder.setCancelable(true);
        builder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                handler.post(new DispatchRunnable(new Holder(GarriTiaH5Fragment.this), 2));
            }
        };
        return builder.build();
    }

    /** The finished page, handed to DispatchRunnable. */
    public static class Holder {
        public final GarriTiaH5Fragment outer;

        public Holder(GarriTiaH5Fragment outer) {
            this.outer = outer;
        }
    }
}
