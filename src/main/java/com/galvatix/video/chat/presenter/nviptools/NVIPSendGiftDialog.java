/*
 * Shows a centred gift dialog filled from an NVIPToolsMsgContent parcel stored in the fragment
 * arguments under contentExtraKey. onCreate sizes the window, reads the parcel, and binds the
 * image and three texts. It wires the report button in every case, but wires the action button
 * only when content is present.
 */
package com.galvatix.video.chat.presenter.nviptools;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import app.dialog9.ClickDispatcher;
import app.selvitec.ClickRouter;
import app.widget.ShapeImageView;

import com.app.immsg.msg.NVIPToolsMsgContent;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class NVIPSendGiftDialog extends LMDialogFragmentProxy {

    public static final String TAG = "NVIPSendGiftDialog";
    /**
     * Decoded once when the class loads; it is the argument key that onCreate uses to read the
     * content parcel.
     */
    public static final String contentExtraKey = decode(new byte[]{}, new byte[]{-93, -19});

    public LMAppCompatTextView titleView;
    public LMAppCompatTextView descView;
    public LMAppCompatTextView buttonView;
    public ShapeImageView giftImage;
    public NVIPToolsMsgContent content;
    public GiftDialogListener listener;

    /**
     * 创建 dialog
     *
     * @param context 上下文
     * @return dialog
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = decode(new byte[]{}, new byte[]{45, -69});
        builder.gravity = Gravity.CENTER;
        // Touching outside the dialog closes it.
        builder.setCanceledOnTouchOutside(true);
        builder.setLayoutRes(R.layout.xi);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow())
                .setSize(-1,
                        -2);

        // Without arguments or the parcel, content stays null and the views keep their layout
        // defaults.
        Bundle arguments = getArguments();
        if(arguments != null){
            content = arguments.getParcelable(contentExtraKey);
        }

        giftImage = (ShapeImageView) findViewById2(R.id.ekd);
        titleView = (LMAppCompatTextView) findViewById2(R.id.ktv);
        descView = (LMAppCompatTextView) findViewById2(R.id.ktu);
        buttonView = (LMAppCompatTextView) findViewById2(R.id.ktt);
        ShapeImageView reportBtn = (ShapeImageView) findViewById2(R.id.eho);
        // Set whether or not content exists, so the report button always responds.
        reportBtn.setOnClickListener(new ClickDispatcher(this, 17));

        if(content != null){
            giftImage.setImageUrl(content.getImage(), -1);
            titleView.setAppText(content.getTitle());
            descView.setAppText(content.getDesc());
            buttonView.setAppText(content.getBtnContent());
            // Only set when content exists, so the action button does nothing without it.
            buttonView.setOnClickListener(new ClickRouter(this, 21));
        }
    }

    // XOR-decodes data with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public interface GiftDialogListener {
    }
}
