/*
 * Process-wide singleton that holds one tip popup at a time. show builds a new popup, hands it to
 * TipImageCallback to display when the image loads, and schedules message 1 on a main-thread
 * handler to hide it 3000 ms later. dismiss cancels that timer and closes the popup.
 */
package app.remote2;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.core3.AppManager;
import app.overlay2.SafeDismissPopup;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

public class TipPopupManager {

    public static volatile TipPopupManager instance;

    public String currentTag;

    public boolean allowShow;

    public SafeDismissPopup popup;

    /* Message 1 hides the tip popup after its display delay. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1 && TipPopupManager.this.isPopupShowing()) {
                TipPopupManager.this.popup.dismissSafely();
            }
        }
    };

    /**
     * Double-checked locking on the volatile field creates the instance once across threads.
     */
    public static TipPopupManager getInstance() {
        if (instance == null) {
            synchronized (TipPopupManager.class) {
                if (instance == null) {
                    instance = new TipPopupManager();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        // Removing the pending message stops an old timer from closing a newer popup.
        this.handler.removeMessages(1);
        if (isPopupShowing()) {
            this.popup.dismissSafely();
        }
    }

    public final boolean isPopupShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    public void show(View view, String url, String tag) {
        // A request for the tag already showing is ignored; anything else replaces the current
        // popup.
        if (!isPopupShowing() || !TextUtils.equals(tag, this.currentTag)) {
            dismiss();
            SafeDismissPopup onDismiss = null;
            if (view != null) {
                View localInflate = LayoutInflater.from(AppManager.application).inflate(R.layout.aoy, null);
                SafeImageView imageView = (SafeImageView) localInflate.findViewById(R.id.cuh);
                int width = ScreenUtils.dpToPixelsRounded(150.0f);
                int height = ScreenUtils.dpToPixelsRounded(153.0f);
                onDismiss = new SafeDismissPopup(localInflate, width, height);
                onDismiss.setOutsideTouchable(true);
                onDismiss.setTouchable(true);
                // Not focusable, so the popup leaves input focus with the window beneath.
                onDismiss.setFocusable(false);
                onDismiss.update();
                onDismiss.setBackgroundDrawable(new BitmapDrawable());
                CommonsSDK.loadImage(url, new TipImageCallback(onDismiss, view, this, tag, imageView, url));
            }
            // With a null view the field becomes null, and the scheduled message then finds
            // nothing showing.
            this.popup = onDismiss;
            // The delay counts from this call, not from when the image arrives.
            this.handler.sendEmptyMessageDelayed(1, 3000L);
        }
    }
}
