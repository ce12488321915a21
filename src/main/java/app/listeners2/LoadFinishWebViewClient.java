/*
 * WebViewClient for the web page activity that tells the first finished page load apart from later
 * ones using the loaded flag. The first load posts a d_2 task, built with this client and 25, to
 * the page's main handler. Later loads point the notification delegate, if there is one, at the
 * page's WebView.
 */
package app.listeners2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldetia.livesdk.LMWebViewNotificationDelegate;
import com.lanvitor.rtc.d_2;

import app.ui8.WebViewActivity;

/**
 * 自定义页面 webview加载监听
 * 处理首次加载完成与后续加载完成
 */

public class LoadFinishWebViewClient extends WebViewClient {

	public static final int defaultFlag = 0;

	public boolean loaded = false;

	public final WebViewActivity page;

	public LoadFinishWebViewClient(WebViewActivity page) {
		this.page = page;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// 首次加载完成
		if (!this.loaded) {
			// 设置为完成
			this.loaded = true;
			String tag = WebViewActivity.LOG_TAG;
			// 投递首次加载完成后的任务
			this.page.mainHandler.post(new d_2(this, 25));

		} else {
			// 页面已经加载过 判断通知代理是否为空
			LMWebViewNotificationDelegate delegate = this.page.notificationDelegate;
			if (delegate != null) {
				// 不为空时绑定当前 webview
				delegate.webView = this.page.webView;
			}
		}
	}
}
