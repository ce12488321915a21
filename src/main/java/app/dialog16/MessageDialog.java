/*
 * A centred two-button dialog that shows text supplied by the caller and closes when a touch-down
 * falls outside a band at the bottom of the screen. The constructor stores the message and
 * listener, records the screen height, and sets the window's gravity, focus flag and width.
 * onCreate inflates the layout and sets the texts from resources, then overwrites the message with
 * the caller's string. onTouchEvent uses contentLayout, which is assigned only in onCreate.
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

public class MessageDialog extends SafeDialog {
    /**
     * Passed to the constructor but shown only at the end of onCreate, so changing it after
     * creation does not update the view.
     */
    public String message;
    public int flag;
    /**
     * Attached to both buttons, so one handler must tell the two apart by the View it receives.
     */
    public View.OnClickListener clickListener;
    public TextView messageView;
    public Button firstButton;
    public Button secondButton;
    /**
     * Captured once; the touch threshold does not follow later changes in screen size.
     */
    public final int screenHeight;
    public LinearLayout contentLayout;

    public MessageDialog(Activity activity, String message, View.OnClickListener clickListener) {
        // The theme id is found by a type and name built from bytes before the superclass
        // constructor runs.
        super(activity, ResourceHelper.getResourceId(activity,
                new String(new byte[]{}, StandardCharsets.UTF_8),
                new String(new byte[]{}, StandardCharsets.UTF_8)));
        this.clickListener = clickListener;
        this.message = message;
        this.screenHeight = ScreenUtil.getScreenHeight(activity);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Only when flags 4 and 1 are both set does the window become non-focusable, and the
            // assignment replaces every other flag.
            if (MarkConfigUtil.hasFlag(4) && MarkConfigUtil.hasFlag(1)) {
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            DisplayMetrics dm = new DisplayMetrics();
            byte[] serviceName = new byte[]{};
            byte[] serviceKey = new byte[]{(byte)0xC7, (byte)0x01};
            // XOR-decodes the system service name
            for (int i = 0; i < 6; i++) {
                serviceName[i] ^= serviceKey[i % serviceKey.length];
            }
            WindowManager wm = (WindowManager) activity.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
            // The WindowManager and dm go to ViewUtils, and the dialog width is then taken from
            // dm.widthPixels.
            Rect rect = ViewUtils.getDefaultRect(wm, dm);
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            lp.width = dm.widthPixels;
            win.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(getContext(),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        messageView = (TextView) findViewById(ResourceHelper.getResourceId(getContext(),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        // This resource text is only temporary, because the last step of onCreate replaces it with
        // message.
        messageView.setText(ResourceHelper.getString(getContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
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
        // The shared listener is attached only after every lookup and text assignment has
        // succeeded.
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
        // Done last, so the caller's message wins over the resource string set earlier; a null
        // message is passed straight to setText.
        messageView.setText(message);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN, and only a touch-down can close the dialog.
        if (event.getAction() == 0) {
            // With screenHeight 2000 and content height 500, the threshold is 1480: y 1700 keeps
            // the dialog and y 800 closes it. A touch with x or y below -10 also closes it.
            if (event.getX() >= -10f && event.getY() >= -10f && event.getY() > (float) (screenHeight - contentLayout.getHeight() - 20)) {
                return true;
            }
            dismiss();
        }
        // The event is always consumed, even after dismiss().
        return true;
    }
}
