/*
 * Touch listener for the web page activity's overlay. While host.handledBack is set, any touch
 * closes the share fragment's search panel and the jsHandler dialog, clears the flag and consumes
 * the event; otherwise the touch passes through.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import app.ui8.WebViewActivity;

/**
 * 覆盖层触摸监听
 * 拦截外部点击事件
 */
public class DialogTouchDismissListener implements View.OnTouchListener {

    public final WebViewActivity host;

    public DialogTouchDismissListener(WebViewActivity host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 覆盖层显示时，触摸即关闭覆盖层并消费事件
        boolean result = false;
        if (host.handledBack5) {
            host.shareFragment.toggleSearchPanel(false);
            LMDialogFragmentProxy proxy = host.jsHandler;
            if (proxy != null) {
                proxy.dismiss();
            }
            // Clearing the flag lets later touches pass through until something sets it again.
            host.handledBack5 = false;
            result = true;
        }
        return result;
    }
}
