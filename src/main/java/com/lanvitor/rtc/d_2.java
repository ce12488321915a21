package com.lanvitor.rtc;

import android.app.Activity;

import app.share.LiveWebFragment;

/**
 * Delayed task of the web page's back button: [kind] selects the action run on [target].
 */
public class d_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                // Back in the page's history while there is one, else close the page.
                LiveWebFragment fragment = (LiveWebFragment) target;
                if (fragment.webView != null && fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                    return;
                }
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                break;
            }
            case 29: {
                // Chat guide step 4: the mask is clicked for the user, once.
                chat.ChatGuideView guideView = (chat.ChatGuideView) target;
                if (guideView.maskView != null && !guideView.handled) {
                    guideView.maskView.performClick();
                    guideView.handled = true;
                }
                break;
            }
        }
    }
}
