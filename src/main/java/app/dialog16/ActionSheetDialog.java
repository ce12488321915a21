/*
 * A dialog with four buttons that share one click listener. Depending on two config flags, it sits
 * either centred or at the bottom at full screen width. The constructor fixes the window position
 * and records the screen height. onCreate inflates the layout, labels the buttons and finds their
 * container. onTouchEvent then uses the stored height and the container's height to dismiss the
 * dialog on a press above the buttons.
 */
package app.dialog16;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.ui7.SafeDialog;

import app.text3.ViewUtils;

import app.sobot.task.MarkConfigUtil;

import app.helper.ResourceHelper;
import app.screen.ScreenUtil;

public class ActionSheetDialog extends SafeDialog {

    public Context context;
    /**
     * Shared by all four buttons, so the caller tells them apart by the View it receives.
     */
    public View.OnClickListener clickListener;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    public LinearLayout buttonContainer;
    /**
     * Captured once at construction and never updated, so onTouchEvent's cut-off does not follow a
     * later change in screen size.
     */
    public final int screenHeight;

    public ActionSheetDialog(Activity activity, View.OnClickListener clickListener) {
        // The second argument is a resource id resolved by type and name through ResourceHelper at
        // runtime, not a compiled constant.
        super(activity, ResourceHelper.getResId(activity, decode(new byte[]{}, new byte[]{-17, -122}), decode(new byte[]{}, new byte[]{-85, 111})));
        this.context = activity;
        this.clickListener = clickListener;
        this.screenHeight = ScreenUtil.getScreenHeight(activity);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With flags 4 and 1 both set, the window is centred (Gravity.CENTER is 17) and made
            // non-focusable (FLAG_NOT_FOCUSABLE is 8). The plain assignment replaces every other
            // window flag.
            if (MarkConfigUtil.hasFlag(4) && MarkConfigUtil.hasFlag(1)) {
                params.gravity = 17;
                params.flags = 8;
            } else {
                // Otherwise the sheet sits at the bottom, horizontally centred (81 is BOTTOM |
                // CENTER_HORIZONTAL). Its width is read from dm after dm is handed to
                // ViewUtils.getDefaultRect together with the window manager.
                params.gravity = 81;
                DisplayMetrics dm = new DisplayMetrics();
                byte[] serviceName = {};
                byte[] serviceKey = {117, 24};
                int nameIndex = 0;
                int keyIndex = 0;
                while (nameIndex < 6) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    serviceName[nameIndex] ^= serviceKey[keyIndex];
                    nameIndex++;
                    keyIndex++;
                }
                android.view.WindowManager wm = (android.view.WindowManager) activity.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
                Rect r = ViewUtils.getDefaultRect(wm, dm);
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                params.width = dm.widthPixels;
            }
            // setAttributes pushes the edited params to the window so the new gravity, flags and
            // width take effect.
            window.setAttributes(params);
        }
    }

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Works in place: each data byte is XORed with the key byte at the running key index,
        // which wraps back to 0 at the key's end, so the caller's array is overwritten.
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XorCodec codec = CryptoTables.codec;
        // Every layout and view is found by a name resolved through ResourceHelper and cast
        // directly. A name that resolves to a missing view fails at the setText call, and one that
        // resolves to a view of another type fails at the cast.
        setContentView(ResourceHelper.getResId(this.context, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));
        this.firstButton = (Button) findViewById(ResourceHelper.getResId(this.context, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));
        this.firstButton.setText(ResourceHelper.getResString(this.context, codec.decode(new byte[]{}, new byte[]{})));
        this.secondButton = (Button) findViewById(ResourceHelper.getResId(this.context, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));
        this.secondButton.setText(ResourceHelper.getResString(this.context, codec.decode(new byte[]{}, new byte[]{})));
        this.thirdButton = (Button) findViewById(ResourceHelper.getResId(this.context, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));
        this.thirdButton.setText(ResourceHelper.getResString(this.context, codec.decode(new byte[]{}, new byte[]{})));
        this.fourthButton = (Button) findViewById(ResourceHelper.getResId(this.context, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));
        this.fourthButton.setText(ResourceHelper.getResString(this.context, codec.decode(new byte[]{}, new byte[]{})));
        // buttonContainer must be assigned here, before any press reaches onTouchEvent, which
        // reads its height.
        this.buttonContainer = (LinearLayout) findViewById(ResourceHelper.getResId(this.context, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));
        this.firstButton.setOnClickListener(this.clickListener);
        this.secondButton.setOnClickListener(this.clickListener);
        this.thirdButton.setOnClickListener(this.clickListener);
        this.fourthButton.setOnClickListener(this.clickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN (0) is checked. The dialog stays open only when x and y are both at
        // least -10 and y lies below screenHeight - containerHeight - 20. For example, with
        // screenHeight 1920 and a 400px container the cut-off is 1500, so a press at y 1200
        // dismisses and one at y 1600 does not.
        if (event.getAction() == 0 && !(event.getX() >= -10.0f && event.getY() >= -10.0f && event.getY() > this.screenHeight - this.buttonContainer.getHeight() - 20)) {
            dismiss();
        }
        // Returns true for every event, so all touches are consumed here.
        return true;
    }
}
