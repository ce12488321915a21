/*
 * Shows a remote image whose address is a base URL joined with a relative path, and reloads it
 * after failures. The constructor picks the base, and each retrying load attaches a RetryListener
 * whose failure posts a RetryRunnable, which calls loadWithRetry again with one retry fewer.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.text.TextBuilder;
import com.app.live.R;

/**
 * 带失败自动重试功能的图片控件
 */
public class RetryImageView extends SafeImageView {
    public static final int ZERO_VALUE = 0;
    public String mRootUrl;

    public RetryImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (!isInEditMode()) {
            if (attrs != null) {
                TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ServerFrescoImage);
                try {
                    final boolean retry = ta.getBoolean(2, true);

                    if (ta.hasValue(0)) {
                        mRootUrl = ta.getString(0);
                    }

                    // A non-empty attribute 0 wins; otherwise attribute 3 chooses the server URL
                    // when true, else the API URL.
                    if (TextUtils.isEmpty(mRootUrl)) {
                        if (ta.getBoolean(3, false)) {
                            mRootUrl = UrlHelper.getServerUrl();
                        } else {
                            mRootUrl = UrlHelper.getApiUrl();
                        }
                    }

                    String url = null;
                    if (ta.hasValue(1)) {
                        url = ta.getString(1);
                    }

                    if (!TextUtils.isEmpty(url)) {
                        // Attribute 2 defaults to true, so retrying stays on unless turned off.
                        if (retry) {
                            loadWithRetry(url, 3);
                        } else {
                            loadUrl(resolveUrl(url));
                        }
                    }
                } finally {
                    ta.recycle();
                }
            } else {
                mRootUrl = UrlHelper.getApiUrl();
            }
        }
    }

    public String getBaseUrl() {
        return mRootUrl;
    }

    /**
     * Starting at 3, the chain loads with counts 3, 2, 1, then 0, so there are at most four
     * attempts.
     */
    public void load(String url) {
        loadWithRetry(url, 3);
    }

    public void load(String url, int retries) {
        loadWithRetry(url, retries);
    }

    /**
     * Plain concatenation with no separator, so base "B/" and path "x" give "B/x".
     */
    public final String resolveUrl(String url) {
        return TextBuilder.appendStrings(new StringBuilder(), mRootUrl, url);
    }

    public final void loadWithRetry(String url, int retries) {
        // The listener keeps the unresolved path, so each retry resolves it again against the
        // current base.
        loadUrlWithListener(resolveUrl(url), ZERO_VALUE, new RetryListener(this, retries, url), true);
    }
}
