/*
 * Shows a full-screen guide overlay placed at an anchor point. Its content depends on guideType,
 * and it records in preferences that this type has been shown. A static isShowing flag is set in
 * onCreate and cleared in onDestroy; while it is set, show() does nothing. Callers pass the
 * anchor, type, arrow direction and callback only through show(). On destroy, the MsgFragment
 * wrapped by the callback is asked to show its legion guide, which chains the guides one after
 * another.
 */
package com.beldetia.letter.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.c0_2;
import androidx.media3.common.f0_2;

import app.click2.DialogClickListener;
import app.core3.AppManager;
import app.support2.Preferences;
import app.util3.ScreenUtils;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.letter.view.fragment.MsgFragment;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LetterChatBoxGuideDialog extends LMDialogFragmentProxy implements Dialog2.OnCancelListener {
    public GuideCallback callback;
    public ConstraintLayout root;
    public TextView titleText;
    public Group contentGroup;
    public TextView packText;
    public RetryImageView guideImage;
    public ShapeImageView guideHint;
    public RetryImageView hintLeft;
    public RetryImageView hintRight;
    /**
     * Needs at least two entries. Index 0 becomes the left margin directly, and index 1 is the
     * basis for the top margin.
     */
    public int[] anchorLocation;
    /**
     * A value of 1 counts as left and shows the right hint image; any other value shows the left
     * hint.
     */
    public int arrowDirection;
    /**
     * Only 1, 2 and 3 are handled. Any other value leaves the layout's default visibilities and
     * sets no preference bit.
     */
    public int guideType;
    /**
     * Static, so it is shared by all instances. It is read only by show().
     */
    public static boolean isShowing;

    /**
     * The tag passed to show2 is decoded at runtime by XORing with the repeating two-byte key.
     */
    public static void show(FragmentManager fm, int[] location, int guideType, int direction, GuideCallback callback) {
        if (!isShowing) {
            LetterChatBoxGuideDialog dlg = new LetterChatBoxGuideDialog();
            dlg.anchorLocation = location;
            dlg.guideType = guideType;
            dlg.arrowDirection = direction;
            dlg.callback = callback;
            byte[] key = new byte[]{-87, -98};
            byte[] data = new byte[]{-27, -5, -35, -22, -52, -20, -22, -10, -56, -22, -21, -15, -47, -39, -36, -9, -51, -5, -19, -9, -56, -14, -58, -7};
            for (int i = 0; i < data.length; ++i) {
                data[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            dlg.show2(fm, new String(data, StandardCharsets.UTF_8));
        }
    }

    /**
     * Builds a full-screen window with a decoded id. A touch outside cancels the dialog and goes
     * to onCancel, which does nothing.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] key = new byte[]{115, 21};
        byte[] data = new byte[]{63, 112, 7, 97, 22, 103, 48, 125, 18, 97, 49, 122, 11, 82, 6, 124, 23, 112};
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.qv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.gravity = 8388659;
        builder.setCanceledOnTouchOutside(true);
        builder.cancelListener = this;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set here rather than in show(), so isShowing becomes true only once the dialog is
        // actually created.
        LetterChatBoxGuideDialog.isShowing = true;

        ((WindowHelper) getWindow2()).setSize(-1, -1);

        root = (ConstraintLayout) findViewById2(R.id.ayt);
        titleText = (TextView) findViewById2(R.id.gmg);
        contentGroup = (Group) findViewById2(R.id.lof);
        packText = (TextView) findViewById2(R.id.txt_pack);
        guideImage = (RetryImageView) findViewById2(R.id.mao);
        guideHint = (ShapeImageView) findViewById2(R.id.map);
        hintLeft = (RetryImageView) findViewById2(R.id.mdn);
        hintRight = (RetryImageView) findViewById2(R.id.mbc);
        // A click on the root is handed to DialogClickListener with code 17.
        root.setOnClickListener(new DialogClickListener(this, 17));

        boolean isLeft = arrowDirection == 1;

        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Margins are applied only when root sits in FrameLayout parameters. Otherwise the root
        // stays where the layout puts it.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            // The top margin is the anchor y minus the status bar height, or minus the navigation
            // bar height when the context is not an Activity. Types other than 1 are raised by a
            // further 15dp. Example at density 2 with anchor y 500 and status bar 60: type 1 gives
            // 440, and types 2 and 3 give 410.
            if (guideType == 1) {
                if (context instanceof Activity) {
                    params.topMargin = anchorLocation[1] - ScreenUtils.getStatusBarHeight((Activity) context);
                } else {
                    params.topMargin = anchorLocation[1] - ScreenUtils.getNavBarHeight();
                }
            } else {
                if (context instanceof Activity) {
                    params.topMargin = anchorLocation[1] - ScreenUtils.getStatusBarHeight((Activity) context) - ScreenUtils.dpToPixelsRounded(15);
                } else {
                    params.topMargin = anchorLocation[1] - ScreenUtils.getNavBarHeight() - ScreenUtils.dpToPixelsRounded(15);
                }
            }
            params.leftMargin = anchorLocation[0];
        }

        switch (guideType) {
            case 1:
                contentGroup.setVisibility(View.GONE);
                guideImage.setVisibility(View.VISIBLE);
                guideHint.setVisibility(View.VISIBLE);
                titleText.setText(R.string.eid);
                break;
            case 2:
                contentGroup.setVisibility(View.VISIBLE);
                packText.setText(R.string.eio);
                if (isLeft) {
                    hintRight.setVisibility(View.VISIBLE);
                } else {
                    hintLeft.setVisibility(View.VISIBLE);
                }
                titleText.setText(R.string.eie);
                break;
            case 3:
                contentGroup.setVisibility(View.VISIBLE);
                packText.setText(R.string.eig);
                if (isLeft) {
                    hintRight.setVisibility(View.VISIBLE);
                } else {
                    hintLeft.setVisibility(View.VISIBLE);
                }
                titleText.setText(R.string.eif);
                break;
        }

        // Each guide type marks its own bit as shown
        int val = Preferences.getInstance(AppManager.getAppContext()).getGuideFlags();
        // Bits are 4 for type 1, 2 for type 2 and 1 for type 3. OR keeps the bits of types already
        // shown; for example, stored 1 with type 1 gives 5.
        if (guideType == 1) {
            val = val | 4;
        } else if (guideType == 2) {
            val = val | 2;
        } else if (guideType == 3) {
            val = val | 1;
        }
        // The value read through getGuideFlags is written back under a key decoded from bytes.
        // putInt and updateCache are both given the same key and value.
        Preferences prefs = f0_2.k();
        byte[] key = new byte[]{4, 24};
        byte[] data = new byte[]{104, 125, 112, 108, 97, 106, 91, 123, 108, 121, 112, 71, 102, 119, 124, 71, 99, 109, 109, 124, 97};
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        String prefKey = new String(data, StandardCharsets.UTF_8);
        prefs.editor.putInt(prefKey, val);
        prefs.updateCache(prefKey, val);
    }

    @Override
    public void onDestroy() {
        // The callback must be a c0_2 whose field d is a MsgFragment; any other implementation
        // throws ClassCastException. The callback is cleared afterwards so the fragment reference
        // is not kept.
        LetterChatBoxGuideDialog.isShowing = false;
        GuideCallback callback = this.callback;
        if (callback != null) {
            MsgFragment msgFragment = (MsgFragment) ((c0_2) callback).d;
            String logTag = MsgFragment.LOG_TAG;
            msgFragment.showLegionGuide();
        }
        this.callback = null;
    }

    @Override
    public void onCancel(Dialog2 dialog) {
    }

    /**
     * Has no methods; onDestroy recognises the callback only through its cast.
     */
    public interface GuideCallback {
    }
}
