/*
 * Shows a message through AppManager.service for an activity that is still alive, and falls back
 * to defaultText when the content is empty. Before showing, it tries to read the content as an
 * integer and passes that number, or 0, together with the constant 3 to setSize. As a dialog, it
 * dismisses itself on a click from any view it listens to.
 */
package app.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.dialog9.SafeDialog;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import app.core3.AppManager;

/**
 * 弹窗辅助类
 */
public class MessageHelper extends SafeDialog implements View.OnClickListener {


    public static final String defaultText;

    static {
        XorCodec codec = CryptoTables.codec;
        // Decoded once at class load through the shared codec and reused by every showMessage call
        // with empty content.
        defaultText = codec.decode(new byte[]{-34}, new byte[]{});
        codec.decode(new byte[]{-8}, new byte[]{-54, -29});
        codec.decode(new byte[]{-5}, new byte[]{-56, 104});
        codec.decode(new byte[]{-37}, new byte[]{});
        codec.decode(new byte[]{-70}, new byte[]{-113, 68});
        codec.decode(new byte[]{-45}, new byte[]{});
        codec.decode(new byte[]{88}, new byte[]{});
        codec.decode(new byte[]{-21}, new byte[]{});
        codec.decode(new byte[]{-18}, new byte[]{-41, -33});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{115, 117});
    }

    public static void showMessage(Activity activity, String content) {

        // 弹窗检查
        if (activity != null && isActivityAlive(activity)) {
            // Stays 0 when the content is null, empty or not a whole number: "12" gives 12 and
            // "hi" gives 0, because parseInt's exception is swallowed.
            int size = 0;
            try {
                size = Integer.parseInt(content);
            } catch (Exception e) {
            }
            AppManager.service.setSize(size, 3);
            // TextUtils.isEmpty treats null and "" alike, so both show defaultText.
            AppManager.service.showMessage(activity, TextUtils.isEmpty(content) ? defaultText : content);
        }

    }

    /**
     * Passes null to SafeDialog. The constructor is protected, so only subclasses or this package
     * can create instances.
     */
    protected MessageHelper() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
