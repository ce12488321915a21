package app.tabs;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import app.panel.ChannelPagerFragment;
import app.share.LiveWebFragment;
import app.webview.RoundWebView;

/**
 * Back for the channel pager: while the page on show can go back in its web history, back steps
 * the page back; otherwise the press goes on to the activity.
 */
public class BackPressHandler extends OnBackPressedCallback {
    public final ChannelPagerFragment fragment;

    public BackPressHandler(ChannelPagerFragment fragment, boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        LiveWebFragment page = fragment.currentTab;
        RoundWebView webView = page == null ? null : page.webView;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            setEnabled(false);
            activity.getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    }
}
