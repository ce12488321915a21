/*
 * Receives web-page callbacks and hands each one to the owning HomeWebViewFragment by posting a
 * runnable on that fragment's mainHandler, so the work runs on the handler's thread rather than on
 * the caller's.
 */
package app.webbridge;

import android.text.TextUtils;

import androidx.browser.trusted.d_2;

import app.dialog22.TaskRunnable;

import com.beldetia.livesdk.JsInterfaceBase;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.h5.HomeWebViewFragment;

public class HomeWebViewBridge extends JsInterfaceBase.Callback2 {
    public final HomeWebViewFragment fragment;

    public HomeWebViewBridge(HomeWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openBoZhuPage2(String url) {
        // Null or empty URLs are dropped. Otherwise d_2 receives this bridge, the URL and the code
        // 25.
        if (TextUtils.isEmpty(url)) return;
        BaseFra baseFra = this.fragment;
        baseFra.mainHandler.post(new d_2(this, url, 25));
    }

    @Override
    public void closePage2(String dataJson) {
        // dataJson is not read; a TaskRunnable with code 5 is posted instead.
        BaseFra baseFra = this.fragment;
        baseFra.mainHandler.post(new TaskRunnable(this, 5));
    }
}
