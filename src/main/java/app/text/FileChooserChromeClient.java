package app.text;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the app's web views: passes progress, console and full-screen events to the
 * listener, and opens a file picker for file inputs. The picker's result comes back to the web
 * view's activity under FILE_CHOOSER_REQUEST, which hands it to filePathCallback.
 */
public class FileChooserChromeClient extends WebChromeClient {
    public static final int FILE_CHOOSER_REQUEST = 11001;

    public final WebEventListener listener;
    public ValueCallback<Uri[]> filePathCallback;
    public Uri cameraImageUri;

    public FileChooserChromeClient(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return listener.onConsoleMessageReceived(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        listener.onCustomViewShown(view, callback);
    }

    @Override
    public void onHideCustomView() {
        listener.onCustomViewHidden();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        Activity activity = findActivity(webView.getContext());
        if (activity == null) {
            return false;
        }
        // A picker still open gets nothing, as the web page has asked again.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        cameraImageUri = null;
        Intent intent = params.createIntent();
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, params.getTitle()), FILE_CHOOSER_REQUEST);
        } catch (RuntimeException e) {
            filePathCallback = null;
            return false;
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
