/*
 * Shows a user-role subscription dialog whose pages are opened by a SubscriptionNavigator
 * presenter inside this dialog's container view. The static factories pack the caller's ids,
 * names, flags and next-action value into a JSON string, with optional VIP info as a parcelable.
 * They store a mode integer beside it and show the dialog under FRAGMENT_TAG. onCreate reads the
 * mode back, unpacks the JSON using the same decoded field names and asks the presenter for the
 * matching page. The dialog also answers the presenter's host queries and unregisters the
 * presenter's events on destroy.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.beldetia.anchor.subscribe.AnchorSubscribeNextAction;
import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import app.crypto.XorCodec;
import listener.UserDialogBackKeyListener;
import anchor.subscription.nav.SubscriptionNavigator;
import app.util.CryptoTables;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AnchorSubscriptionUserDialog extends LMDialogFragmentProxy implements AnchorSubscriptionInterface.Host
{

    /**
     * Every dialog is shown under this tag, since newFullInstance and newBasicInstance both use it
     * and the other factories delegate to them; like the argument keys, it is assigned once in the
     * static block.
     */
    public static final String FRAGMENT_TAG;

    /**
     * Argument key for the mode integer: the factories store 3 (pay page) or 2 (VIP page),
     * onCreate also handles 1, and any other value dismisses the dialog.
     */
    public static final String KEY_MODE;
    public static final String KEY_ARGS;
    public static final String KEY_VIP_INFO;

    /**
     * dismiss() is posted to the dialog's handler rather than called in place, so it runs on a
     * later pass of the message loop, after the current call such as onCreate or a catch block has
     * returned.
     */
    public final void dismissSafely()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                dismiss();
            }
        });
    }


    /**
     * Builds mode 3 arguments. A null action becomes NONE before its integer value is stored, so
     * the JSON always carries an action. All puts share one try, and the VIP info is stored only
     * after the JSON succeeds. If any put throws, KEY_ARGS and the VIP info are left out, yet the
     * bundle is still stored and the dialog shown; onCreate's parse then takes its catch path and
     * dismisses.
     */
    public static AnchorSubscriptionUserDialog newFullInstance(FragmentManager fm, String aid, String uid, String uName, String uImage, AnchorSubVipInfo vi, boolean isSub, AnchorSubscribeNextAction action, String cmd)
    {
        AnchorSubscriptionUserDialog dialog = new AnchorSubscriptionUserDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, 3);

        try {
            if (action == null) {
                action = AnchorSubscribeNextAction.NONE;
            }

            // The field names are decoded from the shared codec here and again in onCreate's mode
            // 3 branch; both sides must produce the same names for optString, optBoolean and
            // optInt to find these values.
            JSONObject jo = new JSONObject();
            XorCodec codec = CryptoTables.codec;
            jo.put(codec.decode(new byte[]{}, new byte[]{9, 30}), aid);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), uid);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), uName);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), uImage);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), isSub);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), action.getValue());
            jo.put(codec.decode(new byte[]{}, new byte[]{}), cmd);
            args.putString(KEY_ARGS, jo.toString());
            if (vi != null) {
                args.putParcelable(KEY_VIP_INFO, vi);
            }
        }
        catch (Exception e) {
        }


        dialog.storeBundle(args);
        dialog.show2(fm, FRAGMENT_TAG);
        return dialog;
    }

    /**
     * Delegates with NONE as the next action.
     */
    public static AnchorSubscriptionUserDialog newInstanceWithoutAction(FragmentManager fm, String aid, String uid, String uName, String uImage, AnchorSubVipInfo vi, boolean isSub, String cmd)
    {
        return newFullInstance(fm, aid, uid, uName, uImage, vi, isSub, AnchorSubscribeNextAction.NONE, cmd);
    }

    /**
     * Passes null VIP info, so no KEY_VIP_INFO is stored and onCreate's getParcelable returns
     * null.
     */
    public static AnchorSubscriptionUserDialog newInstanceWithoutVip(FragmentManager fm, String aid, String uid, String uName, String uImage, boolean isSub, String cmd)
    {
        return newInstanceWithoutAction(fm, aid, uid, uName, uImage, null, isSub, cmd);
    }

    /**
     * Mode 2 arguments carry no subscription flag or action. Unlike newFullInstance, the VIP info
     * is stored outside the try, so it reaches the bundle even if building the JSON fails.
     */
    public static AnchorSubscriptionUserDialog newBasicInstance(FragmentManager fm, String aid, String uid, String uName, String uImage, AnchorSubVipInfo vi, String cmd)
    {
        AnchorSubscriptionUserDialog dialog = new AnchorSubscriptionUserDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, 2);
        try {
            JSONObject jo = new JSONObject();
            XorCodec codec = CryptoTables.codec;
            jo.put(codec.decode(new byte[]{}, new byte[]{3, -117}), aid);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), uid);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), uName);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), uImage);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), cmd);
            args.putString(KEY_ARGS, jo.toString());
        }
        catch (Exception e) {

        }


        if (vi != null) {
            args.putParcelable(KEY_VIP_INFO, vi);
        }

        dialog.storeBundle(args);
        dialog.show2(fm, FRAGMENT_TAG);
        return dialog;
    }





    static {
        // The decoding runs once at class load, so the writing factories and the reading onCreate
        // share the same final key strings.
        XorCodec codec = CryptoTables.codec;
        FRAGMENT_TAG = codec.decode(new byte[]{}, new byte[]{});
        KEY_MODE = codec.decode(new byte[]{}, new byte[]{});
        KEY_ARGS = codec.decode(new byte[]{}, new byte[]{});
        KEY_VIP_INFO = codec.decode(new byte[]{}, new byte[]{});
    }



    /**
     * Set in onCreate with this dialog as its host; the page calls and onDestroy cast it to
     * SubscriptionNavigator, so it must be that type.
     */
    public AnchorSubscriptionInterface presenter;


    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        baseBuilder.setLayoutRes(R.layout.bgw);
        byte[] data = {};
        byte[] key = {64, -11};
        // XOR-decode with the repeating key
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            // j wraps to 0 at the end of the key, so with this two-byte key, data bytes 0, 1, 2, 3
            // are XORed with key bytes 0, 1, 0, 1.
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        baseBuilder.id = new String(data, StandardCharsets.UTF_8);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        builder.blurBackground = false;
        return builder.build();
    }


    /**
     * The window height is 80% of the screen height, truncated by the int cast; for example, 2001
     * px gives 1600.8, which becomes 1600.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, (int)(ScreenUtils.metrics.heightPixels * 0.8f));
        // The presenter must exist before any mode branch calls it.
        presenter = new SubscriptionNavigator(this);

        // This is the same id getContainerId reports, so the presenter's pages appear over a
        // transparent background.
        View flayout = this.findViewById2(R.id.ayl);
        flayout.setBackgroundColor(Color.TRANSPARENT);

        // A missing mode falls back to 2.
        int mode = getArguments().getInt(KEY_MODE, 2);
        if (mode == 1) {
            ((SubscriptionNavigator)presenter).showUserTabs(-1, new AnchorSubscriptionInterface.PageAnim[]{AnchorSubscriptionInterface.PageAnim.NONE});

        }

        else if (mode == 2) {
            ((WindowHelper) getWindow2()).setSize(-1, (int)(ScreenUtils.metrics.heightPixels * 0.8f));

            // optString returns an empty string for absent fields. An empty uid requests a posted
            // dismiss, which runs after showUserVip has already been called in this pass.
            String json = getArguments().getString(KEY_ARGS);
            try {
                JSONObject jo = new JSONObject(json);
                XorCodec codec = CryptoTables.codec;
                String aid = jo.optString(codec.decode(new byte[]{}, new byte[]{-113, -44}));
                String uid = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
                String uName = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
                String uImage = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
                String cmd = jo.optString(codec.decode(new byte[]{}, new byte[]{}));

                if (TextUtils.isEmpty(uid)) {
                    dismissSafely();
                }
                AnchorSubVipInfo vi = getArguments().getParcelable(KEY_VIP_INFO);
                ((SubscriptionNavigator)presenter).showUserVip(aid, uid, uName, uImage, vi, false, cmd, new AnchorSubscriptionInterface.PageAnim[]{AnchorSubscriptionInterface.PageAnim.NONE});

            }
            catch (Exception e) {
                // Malformed or missing JSON lands here and closes the dialog.
                dismissSafely();
            }

        }
        else if (mode == 3) {
            ((WindowHelper) getWindow2()).setSize(-1, (int)(ScreenUtils.metrics.heightPixels * 0.8f));

            // Mode 3 unpacks the same fields plus the subscription flag and the action integer.
            // The action defaults to NONE's value when absent and is turned back into an action
            // with toAction before showPay.
            String json = getArguments().getString(KEY_ARGS);
            try {
                JSONObject jo = new JSONObject(json);
                XorCodec codec = CryptoTables.codec;
                String aid = jo.optString(codec.decode(new byte[]{}, new byte[]{-103, 87}));
                String uid = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
                String uName = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
                String uImage = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
                boolean isSub = jo.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
                int action = jo.optInt(codec.decode(new byte[]{}, new byte[]{}), AnchorSubscribeNextAction.NONE.getValue());
                String cmd = jo.optString(codec.decode(new byte[]{}, new byte[]{}));

                if (TextUtils.isEmpty(uid)) {
                    dismissSafely();
                }
                AnchorSubVipInfo vi = getArguments().getParcelable(KEY_VIP_INFO);
                ((SubscriptionNavigator)presenter).showPay(aid, uid, uName, uImage, vi, isSub, AnchorSubscribeNextAction.toAction(action), cmd, new AnchorSubscriptionInterface.PageAnim[]{AnchorSubscriptionInterface.PageAnim.NONE});

            }
            catch (Exception e) {
                dismissSafely();
            }

        }
        else {
            // Unknown mode values close the dialog.
            dismissSafely();
        }

        // The back-key listener is installed on every path, including those that posted a dismiss.
        keyListener = new UserDialogBackKeyListener(this);

    }

    /**
     * Depends on onCreate having created the presenter.
     */
    @Override
    public void onDestroy() {
        ((SubscriptionNavigator)presenter).unregisterEvents();
    }

    @Override
    public AnchorSubscriptionInterface.Role getRole() {
        return AnchorSubscriptionInterface.Role.USER;
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public AnchorSubscriptionInterface.PageType getPageType() {
        return AnchorSubscriptionInterface.PageType.DIALOG;
    }

    /**
     * Unlike dismissSafely, this dismisses at once, within the presenter's call.
     */
    @Override
    public void closePage() {
        dismiss();
    }

    /**
     * This is the view made transparent in onCreate.
     */
    @Override
    public int getContainerId() {
        return R.id.ayl;
    }
}
