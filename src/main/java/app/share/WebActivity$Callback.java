package app.share;

import app.ui5.WebActivity;

/**
 * The answer to a web page's notification permission request, for the page it was asked from:
 * ActionConsumer then adds the notification delegate of the page's web view to its lifecycle.
 */
public class WebActivity$Callback {
    public final WebActivity this$0;

    public WebActivity$Callback(WebActivity activity) {
        this.this$0 = activity;
    }
}
