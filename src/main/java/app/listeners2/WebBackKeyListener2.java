/*
 * Dialog key listener that lets the back key step back through the owner's WebView history before
 * the dialog treats back as its own.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.ui8.WebDialog2;

public class WebBackKeyListener2 implements DialogInterface.OnKeyListener{

    public final WebDialog2 owner;

    public WebBackKeyListener2(WebDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && owner.webView != null && owner.webView.canGoBack()) {
            owner.webView.goBack();
            return true;
        }
        // With no WebView or no history, returning false leaves the key to the dialog's default
        // handling.
        return false;
    }
}
