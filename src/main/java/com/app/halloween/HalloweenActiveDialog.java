package com.app.halloween;

import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.controller.ControllerListener;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.io.File;

import android.net.Uri;

import app.click.ClickHandler;
import app.widget.RetryImageView;
import halloween.dialog.DialogWindow;

/**
 * The Halloween activity dialog: the start or end texts of the room message, its effect image and
 * an action button (ClickHandler's case 13), which hands the listener's gift to the room.
 */
public class HalloweenActiveDialog extends LMDialogFragmentProxy {
    public static final String TAG = "HalloweenActiveDialog";
    public final DialogWindow data;
    public Object listener;
    public LMTextView titleText;
    public LMTextView infoText;
    public LMTextView countdownText;
    public RetryImageView imageView;
    public RetryImageView image;

    public HalloweenActiveDialog(DialogWindow data) {
        this.data = data;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.halloween_active_dialog);
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        titleText = findViewById2(R.id.halloween_title);
        infoText = findViewById2(R.id.halloween_info);
        countdownText = findViewById2(R.id.halloween_countdown);
        imageView = findViewById2(R.id.halloween_image);
        image = imageView;
        if (data != null) {
            titleText.setText(data.title);
            infoText.setText(data.info);
            if (data.effectUrl != null) {
                imageView.loadWithRetry(data.effectUrl, 3);
            }
        }
        findViewById2(R.id.halloween_action).setOnClickListener(new ClickHandler(this, 13));
    }

    /** Shows a downloaded effect file in the view. */
    public void loadImage(RetryImageView view, String file, ControllerListener listener) {
        view.loadUrlWithListener(Uri.fromFile(new File(file)).toString(), -1, listener, true);
    }

    public void bindImage(RetryImageView view, String file, ControllerListener listener) {
        loadImage(view, file, listener);
    }
}
