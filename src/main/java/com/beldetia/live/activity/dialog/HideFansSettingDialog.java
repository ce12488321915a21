/*
 * Shows a two-option choice for hiding fans, with a check icon on whichever matches the current
 * state. Separate click listener objects, each holding this dialog, are attached to the two option
 * layouts. saveSetting sends a request through HttpRequests with HideFansCallback, tells
 * FansToggleListener the inverted state straight away and closes the dialog. hideFans is set once
 * by the constructor and is not changed in this class.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.ShapeImageView;

import app.dialog13.EnableFansHideClickListener;
import app.dialog13.HideFansCallback;
import app.dialog13.HideFansClickListener;

import app.event.handler.HttpRequests;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class HideFansSettingDialog extends LMDialogProxy {

    public ShapeImageView checkedIconOne;
    public ShapeImageView checkedIconTwo;
    public LinearLayout optionOneLayout;
    public LinearLayout optionTwoLayout;
    /**
     * Drives which check icon is visible and is negated when the save is reported.
     */
    public boolean hideFans = false;
    /**
     * Optional; a null listener just skips the notification.
     */
    public FansToggleListener toggleListener;

    public HideFansSettingDialog(Context context, boolean hideFans, FansToggleListener toggleListener) {
        super(context);
        this.hideFans = hideFans;
        this.toggleListener = toggleListener;
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // XOR-decode the dialog id
        byte[] encoded = {};
        byte[] key = {-76, 6};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        builder.id = new String(encoded, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.ua);
        // Builds through a DialogBuilder wrapped around the base builder.
        return new Dialog2.DialogBuilder(builder, 2).build();
    }

    @Override
    public void initViews() {
        optionOneLayout = (LinearLayout) findViewById2(R.id.fws);
        optionTwoLayout = (LinearLayout) findViewById2(R.id.fup);
        checkedIconOne = (ShapeImageView) findViewById2(R.id.epi);
        checkedIconTwo = (ShapeImageView) findViewById2(R.id.egb);
        optionOneLayout.setOnClickListener(new EnableFansHideClickListener(this));
        optionTwoLayout.setOnClickListener(new HideFansClickListener(this));
        // The first icon marks "hidden"; only one icon is visible at a time.
        if (hideFans) {
            checkedIconOne.setVisibility(View.VISIBLE);
            checkedIconTwo.setVisibility(View.GONE);
        } else {
            checkedIconOne.setVisibility(View.GONE);
            checkedIconTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The notification does not depend on the request outcome; with hideFans false the listener
     * gets onFansSetSuccess(true).
     */
    public static void saveSetting(HideFansSettingDialog hideFansSettingDialog) {
        byte[] encoded = {};
        byte[] key = {-82, -93};
        for (int i = 0, k = 0; i < 17; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        // The response goes to HideFansCallback, which is given this dialog.
        HttpRequests.submit(new String(encoded, StandardCharsets.UTF_8), new HideFansCallback(hideFansSettingDialog));
        if (hideFansSettingDialog.toggleListener != null){
            hideFansSettingDialog.toggleListener.onFansSetSuccess(!hideFansSettingDialog.hideFans);
        }
        hideFansSettingDialog.dismiss();
    }

    /**
     * Called with the new fans-hidden state once a save is issued.
     */
    public interface FansToggleListener {
        void onFansSetSuccess(boolean isHide);
    }

}
