/*
 * Runnable carrying one of two deferred actions, chosen by the mode its constructor sets. Mode 0
 * repeats a banner image load with the adapter's banner, a target view, a URL and the item's own
 * URL. Mode 1 evaluates a script in the web dialog's web view with one parameter built at run
 * time, then passes the toggle flag, tag and JSON string to the dialog's callback if one is set.
 * The untyped fields are reinterpreted per mode.
 */
package callbacks;

import app.banner.BannerView;
import dialog.WebDialog;
import app.text.FileUtils;
import app.webview.RoundWebView;
import app.widget.RetryImageView;

import com.beldetia.livesdk.JsInterfaceBase;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class AsyncActionTask implements Runnable {
    /**
     * 0 selects the image load and 1 the web view toggle; any other value makes run do nothing.
     */
    public final int mode;

    public final Object owner;

    public final Object target;

    public final String tag;

    public final Object item;
    public final boolean flag;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            {
                    BannerView.BannerAdapter adapter = (BannerView.BannerAdapter) this.owner;
                    RetryImageView imageView = (RetryImageView) this.target;
                    String tag2 = this.tag;
                    BannerItem item = (BannerItem) this.item;
                    boolean flag = this.flag;

                    BannerView.applyDynamicImage(adapter.banner, imageView, tag2, item.getUrl(), flag);
                    break;
                }
            case 1:
                {
                    WebDialog.ToggleHandler callback = (WebDialog.ToggleHandler) this.owner;
                    String str = this.tag;
                    boolean flag2 = this.flag;
                    String tag3 = (String) this.target;
                    String jsonObject = (String) this.item;

                    RoundWebView webView = callback.outer.webView;

                    // The single script parameter is produced at run time by XOR with a repeating
                    // two-byte key.
                    String[] param = new String[1];
                    byte[] bs = {-89};
                    byte[] key = {-106, -122};
                    for (int k = 0; k < bs.length; k++) {
                        bs[k] ^= key[k % key.length];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    param[0] = new String(bs, charset);
                    FileUtils.evaluateScript(webView, str, null, param);

                    JsInterfaceBase.Callback2 callback2 = callback.outer.callback;
                    // The callback is optional; the script has already run even when it is null.
                    if (callback2 != null) {
                        callback2.onToggleEvent(flag2, tag3, jsonObject);
                    }
                    break;
                }
        }
    }

    /**
     * Mode 0 constructor, matching the task posted by SpannableTask.onImageReady when it is called
     * off the main looper.
     */
    public AsyncActionTask(BannerView.BannerAdapter adapter, RetryImageView imageView, String tag2, BannerItem item, boolean flag) {
        mode = 0;
        this.owner = adapter;
        this.target = imageView;
        this.tag = tag2;
        this.item = item;
        this.flag = flag;
    }

    /**
     * Mode 1 stores tag3 in target and the JSON string in item, and run reads them back with
     * exactly those casts.
     */
    public AsyncActionTask(WebDialog.ToggleHandler controller, String tag, boolean flag, String tag3, String jsonObject) {
        mode = 1;
        this.owner = controller;
        this.tag = tag;
        this.flag = flag;
        this.target = tag3;
        this.item = jsonObject;
    }
}
