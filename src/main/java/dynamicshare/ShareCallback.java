package dynamicshare;

import app.share.MessageTextProvider;

import sharelisteners.ShareItemListener;

/**
 * The end of a share to a platform that reports back (the in-app group share): once it went
 * through, the dynamic's share page is told of the platform, as it is told at once for the others.
 */
public class ShareCallback implements MessageTextProvider.ResultCallback {
    public final ShareItemListener listener;
    public final int platform;

    public ShareCallback(ShareItemListener listener, int platform) {
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void onResult(boolean success, int reason) {
        if (success && listener.fragment != null) {
            listener.fragment.onShareClick(platform);
        }
    }
}
