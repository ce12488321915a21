/*
 * Reuses WebViewActivity unchanged except that the web view is drawn on a transparent background.
 */
package app.ui8;

import android.os.Bundle;

public class WebViewFragment extends WebViewActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void setWebBackground() {
        // Nothing is set while the web view has not been created.
        if (webView == null) return;
        // Transparent background
        int color = 0;
        webView.setBackgroundColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
