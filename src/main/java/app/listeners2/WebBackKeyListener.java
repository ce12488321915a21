package app.listeners2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.ui8.BottomDialog;

public class WebBackKeyListener implements DialogInterface.OnKeyListener {

    public final BottomDialog page;


    public WebBackKeyListener(BottomDialog bottomDialog) {
        page = bottomDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (page.webView != null) {
                if (page.expanded) {
                    BottomDialog.collapse(page);
                    return true;
                } else if (page.webView != null && page.webView.canGoBack()) {
                    page.webView.goBack();
                    return true;
                }
                event.getAction();
            }

        }
        return false;
    }
}
