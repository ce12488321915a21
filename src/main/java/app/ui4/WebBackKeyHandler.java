/*
 * Back-key listener for a WebBridgeFragmentSimple that navigates its web view back one page
 * whenever history allows.
 */
package app.ui4;

import android.view.KeyEvent;
import android.view.View;

import app.follow.WebBridgeFragmentSimple;

public class WebBackKeyHandler implements View.OnKeyListener {

    public final WebBridgeFragmentSimple fragment;

    public WebBackKeyHandler(WebBridgeFragmentSimple fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // The listener reacts only to key-down, so one back press steps back once; if the web view
        // is missing or has no history, it returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK && this.fragment.webView != null && this.fragment.webView.canGoBack()) {
            this.fragment.webView.goBack();
            return true;
        }
        return false;
    }
}
