/*
 * A centred dialog with a message and two buttons that closes when a touch-down lands outside a
 * band at the bottom of the screen. The constructor looks up a theme resource, records the screen
 * height and sets the window's gravity, focus flag and width. onCreate then inflates the layout,
 * sets the button and message text from string resources, and gives both buttons the same click
 * listener. onTouchEvent reads contentLayout, which is assigned only in onCreate.
 */
package app.dialog16;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;
import app.helper.ResourceHelper;
import app.screen.ScreenUtil;
import app.sobot.task.MarkConfigUtil;
import app.text3.ViewUtils;
import app.ui7.SafeDialog;

public class ActionDialog extends SafeDialog {
    /**
     * One listener serves both buttons, so the caller tells them apart by the View passed to
     * onClick.
     */
    public View.OnClickListener clickListener;
    public Button firstButton;
    public Button secondButton;
    /**
     * Read once at construction and not recomputed, so the touch band in onTouchEvent keeps the
     * height the screen had then.
     */
    public final int screenHeight;
    public LinearLayout contentLayout;

    public ActionDialog(Activity activity, View.OnClickListener clickListener) {
        // The theme id is looked up by a decoded type and name before the superclass constructor
        // receives it.
        super(activity, ResourceHelper.getResourceId(activity,
                xorDecode(new byte[]{}, new byte[]{(byte)0x35, (byte)0x43}, 5),
                xorDecode(new byte[]{}, new byte[]{(byte)0xC9, (byte)0xC8}, 23)));
        this.clickListener = clickListener;
        this.screenHeight = ScreenUtil.getScreenHeight(activity);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Both flags 4 and 1 must be set; the assignment replaces every existing window flag
            // with FLAG_NOT_FOCUSABLE rather than adding it.
            if (MarkConfigUtil.hasFlag(4) && MarkConfigUtil.hasFlag(1)) {
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(xorDecode(new byte[]{}, new byte[]{(byte)0xB0, (byte)0xDE}, 6));
            // dm goes to ViewUtils.getDefaultRect together with the WindowManager, and the width
            // below is read from dm afterwards.
            Rect rect = ViewUtils.getDefaultRect(wm, dm);
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            lp.width = dm.widthPixels;
            win.setAttributes(lp);
        }
    }

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // Each byte is XORed in place with the key byte at i % key.length, so a two-byte key
        // alternates: bytes 0, 2 and 4 use key[0], and bytes 1 and 3 use key[1].
        for (int i = 0; i < count; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(getContext(),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        firstButton = (Button) findViewById(ResourceHelper.getResourceId(getContext(),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        firstButton.setText(ResourceHelper.getString(getContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        secondButton = (Button) findViewById(ResourceHelper.getResourceId(getContext(),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        secondButton.setText(ResourceHelper.getString(getContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        contentLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(getContext(),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        TextView messageView = (TextView) findViewById(ResourceHelper.getResourceId(getContext(),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        messageView.setText(ResourceHelper.getString(getContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        // Listeners are attached after every view lookup, so a failed lookup stops onCreate before
        // either button becomes clickable.
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN; any other action is consumed without effect.
        if (event.getAction() == 0) {
            // The dialog stays open when y lies below screenHeight minus the content height minus
            // 20. With a 1920 screen and 400 of content, the threshold is 1500: y 1600 keeps the
            // dialog and y 1000 dismisses it, as does any x or y below -10.
            if (event.getX() >= -10f && event.getY() >= -10f && event.getY() > (float) (screenHeight - contentLayout.getHeight() - 20)) {
                return true;
            }
            dismiss();
        }
        // Returning true in every case means no touch passes on to the default Dialog handling.
        return true;
    }
}
