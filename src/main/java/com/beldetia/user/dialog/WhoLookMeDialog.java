/*
 * Shows an avatar dialog pinned to the top of the screen at full width. The avatar URL comes from
 * the fragment arguments under argKey, and a blurred backdrop is drawn from the avatar view's
 * background. Without a URL, the dialog dismisses itself as soon as its views are set up. The
 * close button records two decoded strings, asks AppServiceImpl to show a message dialog, and
 * dismisses. A LookMeDialogListener is attached to the swipe layout at the root.
 */
package com.beldetia.user.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.async.pool.ParamEncoder;
import app.im.bridge.ViewUtils;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.live.widget.SwipeDismissFrameLayout;
import app.widget.ShapeImageView;

import app.ui.corner.BlurView;
import app.ui.blur.BlurConfig;
import blur.BlurRenderer;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class WhoLookMeDialog extends LMDialogFragmentProxy {

    /**
     * Holds the owning dialog so the swipe layout's listener can reach it.
     */
    public static class LookMeDialogListener implements SwipeDismissFrameLayout.SwipeDismissListener {
        public WhoLookMeDialog dialog;

        public LookMeDialogListener(WhoLookMeDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Decoded once in the static block and used as the Bundle key that initView reads, so callers
     * must store the avatar URL under this same key.
     */
    public static String argKey;

    static {
        // XOR-decode the argument key
        byte[] bytes = {};
        byte[] key = {0x57, 0x4e};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        argKey = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // START | TOP pins the window to the top-start corner, and FILL_HORIZONTAL stretches it
        // across the full width.
        builder.gravity = Gravity.START | Gravity.TOP | Gravity.FILL_HORIZONTAL;
        byte[] bytes = new byte[]{};
        byte[] key = new byte[]{(byte) 0xd3, (byte) 0xb4};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        String tag = new String(bytes, StandardCharsets.UTF_8);
        builder.id = tag;
        return ViewUtils.build(builder, R.layout.aal, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        SwipeDismissFrameLayout myTag = (SwipeDismissFrameLayout) findViewById2(R.id.mkr);
        myTag.setiSwipeListener(new LookMeDialogListener(this));
        View close = findViewById2(R.id.lgv);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Every string used here comes from decoderU.decode, given a data array and a
                    // key array.
                    XorCodec decoder = ChatUtils.decoderU;
                    ParamEncoder.encode(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    ((AppServiceImpl) AppServiceImpl.getInstance()).showMessageDialog(context, decoder.decode(new byte[]{}, new byte[]{}),
                            false, decoder.decode(new byte[]{}, new byte[]{}));
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle.
        String avaUrl = getArguments().getString(argKey);
        if (!TextUtils.isEmpty(avaUrl)) {
            ShapeImageView imageView = (ShapeImageView) findViewById2(R.id.img_avatar);
            if (imageView != null) {
                imageView.displayImage(avaUrl, R.drawable.ewf);
                Drawable background = imageView.getBackground();
                BlurView topView = (BlurView) findViewById2(R.id.wu);
                ViewGroup parent = (ViewGroup) findViewById2(R.id.wv);
                // The blur reads from the parent view. The returned config is cast to BlurConfig,
                // then given the avatar view's background as the frame background and a blur
                // radius of 10.
                BlurConfig blurController = (BlurConfig) topView.setupBlurWith(parent, new BlurRenderer(context));
                blurController.frameBackground = background;
                blurController.blurRadius = 10.0F;
            }
            // Both strings use the same alternating two-byte XOR as the static block, and the two
            // are then recorded as a pair.
            byte[] first = {};
            byte[] firstKey = {(byte) 0x97, 0x16};
            for (int i = 0, k = 0; i < first.length; i++, k++) {
                if (k >= firstKey.length) {
                    k = 0;
                }
                first[i] ^= firstKey[k];
            }
            String firstParam = new String(first, StandardCharsets.UTF_8);
            byte[] second = {};
            byte[] secondKey = {(byte) 0xc2, 0x26};
            for (int i = 0, k = 0; i < second.length; i++, k++) {
                if (k >= secondKey.length) {
                    k = 0;
                }
                second[i] ^= secondKey[k];
            }
            ParamEncoder.record(firstParam, new String(second, StandardCharsets.UTF_8));
        } else {
            // With no avatar URL there is nothing to show, so the dialog closes.
            dismiss();
        }
    }

}
