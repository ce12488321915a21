/*
 * Hosts a rounded WebView overlay that talks to its page through a JS bridge and switches between
 * a large and a small size. initWebView must run first: it binds webView, registers the bridge and
 * a page listener, and later steps use that view. Bridge data returns to ResultListener on the
 * main thread through the shared main-looper handler, which also holds a 3-second resize task
 * queued when a page finishes. That task, a bridge code event or a direct call reaches
 * applyLayout, which resizes the view, reports the mode and can push it to the page. Touches
 * cancel every pending handler task.
 */
package app.webview3;

import app.dialog6.WebJsBridge;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.text.FileUtils;
import app.text.WebEventListener;
import app.util3.ScreenUtils;
import app.util.ActivityLauncher;
import app.util.CryptoTables;
import app.webview.RoundWebView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.beldetia.livesdk.JsInterfaceBase;
import com.plusme.live.R;

import chat.presenter.listeners.LiveData2;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装 WebView 初始化与 JS 通信逻辑
 */
public class LiveWebView {
    /**
     * Receives page data, and every mode passed to applyLayout while a callback is set.
     */
    public interface ResultListener{
        void onResult(String data);
        void onModeChanged(int mode);
    }
    public static final String TAG = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String ROOM_TAG =  CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String JS_FUNCTION_NAME = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public ResultListener callback ;
    public String userId;
    public String extraData;

    /**
     * Bound to the main looper, so posted work runs on the UI thread; cancelPendingTasks clears
     * everything queued here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public LiveData2 host;

    public LiveWebView(LiveData2 host, ResultListener callback) {
        this.host = host;
        this.callback = callback;
    }

    public RoundWebView webView;
    /**
     * Mode 1 selects 118x189 dp and any other value 83x108 dp. notifyJs 1 also sends the mode to
     * the page, while other values such as the 2 from onCodeEvent do not. With no callback set,
     * neither the resize nor onModeChanged happens, yet the page can still be notified.
     */
    public final void applyLayout( int type ,  int notifyJs) {
        if(callback != null){
            if (webView != null) {
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                // Missing layout params skip only the resize; the mode is still reported.
                if (params != null) {
                    int largeWidth = ScreenUtils.dpToPixelsRounded(118);
                    int largeHeight = ScreenUtils.dpToPixelsRounded(189);
                    int smallWidth = ScreenUtils.dpToPixelsRounded(83);
                    int smallHeight = ScreenUtils.dpToPixelsRounded(108);
                    if (type == 1) {
                        params.width = largeWidth;
                        params.height = largeHeight;
                    } else {
                        params.width = smallWidth;
                        params.height = smallHeight;
                    }
                    webView.setLayoutParams(params);
                }
            }
            callback.onModeChanged(type);
        }

        if(notifyJs == 1) {
            try {
                JSONObject json = new JSONObject();
                // 异或解码 JSON 键名
                byte[] keyName = {};
                byte[] xorKey = {-76, 63};
                int index = 0;
                int keyIndex = 0;
                while (index < 6) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    keyName[index] ^= xorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                json.put(new String(keyName, StandardCharsets.UTF_8), type);
                // The mode goes out as a JSON object string; ScriptResultCallback discards the
                // script's return value.
                FileUtils.evaluateScript(webView, JS_FUNCTION_NAME, new ScriptResultCallback(this), json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void initWebView(View decorView, Activity activity) {
       // Used unchecked by the following calls, so a layout without this view fails here.
       webView = decorView.findViewById(R.id.mjq);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A colour of 0 is fully transparent, so content behind the view shows through the page
        // area.
        webView.setBackgroundColor(0);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancelPendingTasks();
                // Returning false leaves the touch unconsumed, so the page still receives it; the
                // touch only cancels the queued resize and any other pending posts.
                return false;
            }
        });

        ActivityHelper helper = SessionManager.getInstance().session;
        // Throws unless the session is a non-null ActivityLauncher.
        Objects.requireNonNull((ActivityLauncher) helper);
        JsInterfaceBase js = new WebJsBridge(activity,webView);
        // 异或解码 JS 接口名
        byte[] interfaceName = {};
        byte[] nameKey = {-57, -37};
        int nameLength = interfaceName.length;
        int keyLength = nameKey.length;
        int index = 0;
        int keyIndex = 0;
        // The key index wraps to 0, so the two-byte key repeats across the whole name.
        while (index < nameLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            interfaceName[index] ^= nameKey[keyIndex];
            index++;
            keyIndex++;
        }
        webView.addJavascriptInterface(js, new String(interfaceName, StandardCharsets.UTF_8));
        js.callback = new JsInterfaceBase.Callback2 (){

            @Override
            public String getH5ActEntranceInfo2() {
                // Returns whatever userId holds at call time, null if it was never set.
                return userId;
            }

            @Override
            public void postDataToNative2(String data) {
                // Bridge methods are called off the UI thread, so the result is posted to the
                // main-looper handler; a cancelPendingTasks call before it runs drops it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }

            @Override
            public void onCodeEvent(int code) {
                cancelPendingTasks();
                // Clearing the pending resize first stops the delayed small layout from overriding
                // this mode; passing 2 keeps the mode from being echoed back to the page.
                applyLayout(code,2);
            }
        };

        webView.setListener(new WebEventListener() {

            @Override
            public void onFullscreenRequested() {
                if (handler == null) return;

                handler.post(new androidx.core.widget.b_2(LiveWebView.this, 17));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.setBackgroundColor(0);
                // Cancelling before posting leaves one pending resize even if several pages
                // finish; 3000 ms later ResizeRunnable shrinks the view and notifies the page.
                LiveWebView.this.cancelPendingTasks();
                Handler handler = LiveWebView.this.handler;
                if (handler != null) {
                   handler.postDelayed(new ResizeRunnable(LiveWebView.this), 3000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onCustomViewShown(View customView, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void onCustomViewHidden() {

            }

            @Override
            public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {

            }

            @Override
            public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }

    public final void cancelPendingTasks() {
        if(handler == null){
            return;
        }
        // A null token removes every runnable and message on this handler, including queued result
        // deliveries, not only the resize.
        handler.removeCallbacksAndMessages(null); // 取消所有任务
    }
}
