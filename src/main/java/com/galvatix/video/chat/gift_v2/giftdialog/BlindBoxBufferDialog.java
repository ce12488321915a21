/*
 * Shows a centered blind-box buffer popup whose text, background and action-button image come from
 * a LiveBlindBoxBufferMsgContent. The caller sets msgContent, isHost and listener before the view
 * is created. onViewCreated then reads them to pick the host or user button image and attaches a
 * BlindBoxBufferClickListener, which reads the same fields again when tapped. createDialog
 * supplies the builder settings: id, layout, center gravity and window animations.
 */
package com.galvatix.video.chat.gift_v2.giftdialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import app.widget.ShapeImageView;

import com.app.immsg.msg.LiveBlindBoxBufferMsgContent;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class BlindBoxBufferDialog extends LMDialogProxy {
    public LiveBlindBoxBufferMsgContent msgContent;
    /**
     * The click listener casts this to AbstractLiveChatFragment.DialogCallbackImpl. When it is
     * null, a tap only dismisses the dialog.
     */
    public Callback2 listener;
    public ShapeImageView bgImage;
    public ShapeImageView actionButton;
    public TextView contentView;
    /**
     * True selects the host button image here and the H5 bottom-dialog path on click; false
     * selects the user image and the gift selection.
     */
    public boolean isHost;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The dialog id is built by XOR-ing each byte with the key, and the key index wraps back
        // to 0 once it reaches the key length.
        byte[] idBytes = {};
        byte[] idKey = {-77, 57};
        int i = 0;
        int k = 0;
        while (i < idBytes.length) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
            i++;
            k++;
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.pz);
        builder.gravity = Gravity.CENTER;
        builder.windowAnimations = R.style.aic;
        return builder.build();
    }

    public interface Callback2 {
    }

    public BlindBoxBufferDialog(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated() {
        ((WindowHelper) getWindow2()).setSize(-1, -1);
        bgImage = (ShapeImageView) $(R.id.ehn);
        actionButton = (ShapeImageView) $(R.id.eeu);
        contentView = (TextView) $(R.id.khf);
        // Without msgContent, the views keep their layout defaults and the button gets no click
        // listener.
        if (msgContent != null) {
            contentView.setText(msgContent.getContent());
            bgImage.loadImage(msgContent.getBgImg(), -1);
            if (isHost) {
                actionButton.loadImage(msgContent.getHostBtUrl(), -1);
            } else {
                actionButton.loadImage(msgContent.getUserBtUrl(), -1);
            }
            actionButton.setOnClickListener(new BlindBoxBufferClickListener(this));
        }
    }
}
