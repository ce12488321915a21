/*
 * Shows a short message in a popup near the bottom of an Activity's window and dismisses it after
 * a delay. A lazily created singleton reads the display size once in its constructor. createPopup
 * uses that size to make the window four fifths of the screen wide and place it a seventh of the
 * screen height above the bottom edge. showPopup requires an Activity context, builds the popup
 * directly on the main thread or posts the build otherwise, then schedules a DismissRunnable.
 * Tapping the popup runs the caller's listener and dismisses it at once. buildMessage joins two
 * fixed labels with the caller's two strings.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.async.MainHandler;
import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.widget.EventPopupWindow;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class PopupHelper {

    /**
     * Written by the constructor from the default display and used by createPopup for the vertical
     * offset; screenWidth below is used for the popup width.
     */
    public int screenHeight = 0;

    public int screenWidth = 0;

    /**
     * Delayed dismiss task posted by showPopup; it holds the context and popup until it runs.
     */
    public static class DismissRunnable implements Runnable {

        public Context context = null;

        public PopupWindow popup = null;

        public DismissRunnable(Context context, PopupWindow popup) {
            this.context = context;
            this.popup = popup;
        }

        @Override
        public void run() {
            if (context != null) {
                try {
                    // Dismissal is skipped when the Activity is finishing or the popup is already
                    // gone. Any exception, including a ClassCastException from a non-Activity
                    // context, is printed and not rethrown.
                    if (!((Activity) context).isFinishing() && popup.isShowing())
                        popup.dismiss();
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile PopupHelper instance;

    public PopupHelper() {
        Application application = AppManager.application;
        // The service name is rebuilt at runtime. Because k wraps to 0 on reaching the key length,
        // the six bytes take key[0], key[1], key[0], key[1], key[0], key[1].
        byte[] bytes = {-32, -70, -7, -73, -8, -92};
        byte[] key = {-105, -45};
        // XOR-decode the masked string
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        WindowManager wm = (WindowManager) application.getSystemService(new String(bytes, StandardCharsets.UTF_8));
        // Read once here, so later changes to the display size are not seen by this instance.
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public static PopupHelper getInstance() {
        if (instance == null) {
            synchronized (PopupHelper.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new PopupHelper();
                }
            }
        }
        return instance;
    }

    public void showPopup(Context context, final CharSequence message, final long delay, final View.OnClickListener listener) {
        // Only an Activity is accepted, because createPopup and DismissRunnable cast the context
        // to Activity. Anything else throws IllegalArgumentException with a message rebuilt from
        // bytes.
        if (!(context instanceof Activity)) {
            byte[] bytes = {17, 35, 29, 62, 72, 47, 7, 34, 28, 41, 16, 56, 72, 33, 9, 53, 10, 41, 72, 34, 7, 56, 72, 37, 6, 63,
                    28, 45, 6, 47, 13, 108, 7, 42, 72, 13, 11, 56, 1, 58, 1, 56, 17};
            byte[] key = {104, 76};
            // XOR-decode the masked string
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            throw new IllegalArgumentException(new String(bytes, StandardCharsets.UTF_8));
        }


        // Off the main thread, both creation and scheduling are posted to the handler for this
        // context, so the popup is always built on that handler's thread.
        if (MainHandler.isMainThread()) {
            final PopupWindow popup = createPopup(context, message, listener);
            // Null means the Activity was finishing or showing failed, and then no dismiss is
            // scheduled.
            if (popup == null)
                return;

            // The delay is in milliseconds; a tap can dismiss the popup before this runs, and the
            // runnable then finds it not showing.
            ParamEncoder.getHandler(context)
                    .postDelayed(new DismissRunnable(context, popup), delay);

        } else {
            ParamEncoder.getHandler(context).post(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popup = createPopup(context, message, listener);
                    if (popup == null)
                        return;

                    ParamEncoder.getHandler(context)
                            .postDelayed(new DismissRunnable(context, popup), delay);
                }
            });
        }
    }

    /**
     * Inflates the layout, sets the message, wires the tap handler and shows the window; it
     * returns the shown window, or null if the Activity is finishing or showing threw.
     */
    public final PopupWindow createPopup(final Context context, final CharSequence message, final View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.clb, null);
        LMTextView messageTextView = (LMTextView) contentView.findViewById(R.id.ayt);

        messageTextView.setText(message);

        // The width is computed left to right as (screenWidth * 4) / 5, so 1080 gives 864; the
        // height wraps the content, and false leaves the window unfocusable.
        final PopupWindow window = new EventPopupWindow(contentView, screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setAnimationStyle(R.style.ne);


        RelativeLayout dialogRoot = (RelativeLayout) contentView.findViewById(R.id.afe);
        dialogRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the popup's content view, not the clicked root view v.
                    listener.onClick(contentView);
                }
                if (context != null) {
                    try {
                        if (!((Activity) context).isFinishing() && window.isShowing())
                            window.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // popup stays null unless showAtLocation succeeds; exceptions are swallowed here, so the
        // caller only sees null.
        PopupWindow popup = null;
        try {
            if (((Activity) context).isFinishing())
                return null;

            // The y offset counts up from the bottom edge under Gravity.BOTTOM, so a height of
            // 1920 gives 1920 * 1 / 7 = 274 pixels.
            window.showAtLocation(contentView, Gravity.BOTTOM, 0, screenHeight * 1 / 7);
            window.setTouchable(true);
            window.setOutsideTouchable(true);
            popup = window;
        } catch (Exception e) {
        }

        return popup;
    }

    /**
     * Produces a fixed prefix, intro, a newline, a fixed label, then body, in that order.
     */
    public static SpannableStringBuilder buildMessage(String intro, String body) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        byte[] prefix = {-43, -84, -30, -28, -80};
        byte[] key = {-112, -34};
        // XOR-decode the masked string
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            prefix[i] ^= key[k];
        }
        sb.append(new String(prefix, StandardCharsets.UTF_8));
        sb.append(intro);
        sb.append("\n");
        byte[] label = {122, -108, 112, -35, 55};
        byte[] labelKey = {23, -25};
        // XOR-decode the masked string
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        sb.append(new String(label, StandardCharsets.UTF_8));
        sb.append(body);
        return sb;
    }

}
