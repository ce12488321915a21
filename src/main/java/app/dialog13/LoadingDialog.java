package app.dialog13;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import app.dialog9.SafeDialog;

/**
 * A dialog that loads a page: its actions start or restart the loading, and the settings action opens
 * the page at {@link #text} once the loading view is hidden.
 */
public class LoadingDialog extends SafeDialog {
    public static String text;
    public View loadingView;
    public boolean started;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        setContentView(loadingView);
    }

    public static void refresh(LoadingDialog owner) {
        owner.started = false;
        owner.startLoading();
    }

    public void startLoading() {
        if (started) {
            return;
        }
        started = true;
        loadingView.setVisibility(View.VISIBLE);
    }
}
