/*
 * Key listener that lets the back key walk back through a WebBridgeNamedFragment's web history
 * before other back handling runs.
 */
package app.ui4;

import android.view.KeyEvent;
import android.view.View;

import app.follow.WebBridgeNamedFragment;

public class BackKeyHandler implements View.OnKeyListener {

    public final WebBridgeNamedFragment fragment;

    public BackKeyHandler(WebBridgeNamedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // The listener consumes only the key-down of a back press, and only when the fragment has
        // a web view that can go back; returning false lets the normal back behaviour proceed.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK && this.fragment.webView != null && this.fragment.webView.canGoBack()) {
            this.fragment.webView.goBack();
            return true;
        }
        return false;
    }
}
