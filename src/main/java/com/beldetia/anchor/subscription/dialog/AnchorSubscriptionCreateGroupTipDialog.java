/*
 * Shows a tip dialog with close, confirm and action controls, built with
 * ViewUtils.applyDialogConfig on layout aco. Close and confirm only dismiss it. The action control
 * dismisses it too, and when an actionListener is set it first starts HostSubscriptionActivity
 * with the context of that listener cast to CreateGroupTipAction.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import group.CreateGroupTipAction;
import app.ui.subscription.HostSubscriptionActivity;
import app.chat.listener2.ViewUtils;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnchorSubscriptionCreateGroupTipDialog extends LMDialogProxy implements View.OnClickListener {
    public ImageView closeImage;
    public LMTextView confirmText;
    public LMTextView actionText;
    /**
     * When this is null, the action control only dismisses the dialog.
     */
    public TipActionListener actionListener;

    public AnchorSubscriptionCreateGroupTipDialog(final Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(final Context context) {
        final Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        byte[] bs = {};
        byte[] bs1 = {-86, -47};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // XOR with a repeating key
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        baseBuilder.id = new String(bs, charset);
        return ViewUtils.applyDialogConfig(baseBuilder, R.layout.aco, false);
    }

    @Override
    public void initViews() {
        // All three views send their clicks to this dialog's onClick, which compares the view
        // against each field.
        this.closeImage = (ImageView)this.findView(R.id.aud);
        this.confirmText = (LMTextView)this.findView(R.id.ahl);
        this.actionText = (LMTextView)this.findView(R.id.bbz);
        this.closeImage.setOnClickListener(this);
        this.confirmText.setOnClickListener(this);
        this.actionText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        if (view == this.closeImage || view == this.confirmText) {
            this.dismiss();
        }
        else if (view == this.actionText) {
            final TipActionListener actionListener = this.actionListener;
            if (actionListener != null) {
                // Any listener assigned here must be a CreateGroupTipAction, or this cast throws
                // ClassCastException.
                HostSubscriptionActivity.start(((CreateGroupTipAction)actionListener).context);
            }
            // Dismisses whether or not a listener was set.
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Declares no methods. onClick uses it only as a holder that it casts to CreateGroupTipAction.
     */
    public interface TipActionListener
    {
    }
}
