/*
 * Offers two choices for whether the contribution list is hidden and marks the current one with a
 * check icon. Each option layout gets its own listener object that holds the dialog. saveSetting
 * submits a request through HttpRequests and at once reports the flipped state to the toggle
 * listener, without waiting for the request callback. It then dismisses the dialog. The boolean
 * given to the constructor is the only state, and nothing here changes it.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.ShapeImageView;

import app.dialog13.DisableHideClickListener;
import app.dialog13.EmptyHideContributionCallback;
import app.dialog13.EnableHideClickListener;

import app.event.handler.HttpRequests;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class HideContributionListDialog extends LMDialogProxy {

    /**
     * May be null; saveSetting checks before calling it.
     */
    public ContributionToggleListener toggleListener;
    public ShapeImageView checkedIconOne;
    public ShapeImageView checkedIconTwo;
    public LinearLayout optionOneLayout;
    public LinearLayout optionTwoLayout;
    /**
     * Current hidden state; it picks the visible check icon and is inverted when reported after a
     * save.
     */
    public boolean hideContribution;

    public HideContributionListDialog(Context context, boolean hideContribution, ContributionToggleListener toggleListener) {
        super(context);
        this.hideContribution = hideContribution;
        this.toggleListener = toggleListener;
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // XOR-decode the dialog id
        byte[] encoded = {};
        byte[] key = {-119, 26};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        builder.id = new String(encoded, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.tz);
        // The base builder is wrapped in a DialogBuilder before building.
        return new Dialog2.DialogBuilder(builder, 2).build();
    }

    @Override
    public void initViews() {
        optionOneLayout = (LinearLayout) findViewById2(R.id.fws);
        optionTwoLayout = (LinearLayout) findViewById2(R.id.fup);
        checkedIconOne = (ShapeImageView) findViewById2(R.id.epi);
        checkedIconTwo = (ShapeImageView) findViewById2(R.id.egb);
        optionOneLayout.setOnClickListener(new EnableHideClickListener(this));
        optionTwoLayout.setOnClickListener(new DisableHideClickListener(this));
        // Exactly one check icon shows: the first when the list is hidden, the second otherwise.
        if (hideContribution) {
            checkedIconOne.setVisibility(View.VISIBLE);
            checkedIconTwo.setVisibility(View.GONE);
        } else {
            checkedIconOne.setVisibility(View.GONE);
            checkedIconTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener gets !hideContribution right after the submit, before any response arrives. For
     * example, true yields onSetSuccess(false).
     */
    public static void saveSetting(HideContributionListDialog hideContributionListDialog) {
        byte[] encoded = {};
        byte[] key = {89, -80};
        for (int i = 0, k = 0; i < 20; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        // The response is handled by EmptyHideContributionCallback, which receives this dialog.
        HttpRequests.submit(new String(encoded, StandardCharsets.UTF_8), new EmptyHideContributionCallback(hideContributionListDialog));
        if (hideContributionListDialog.toggleListener != null){
            hideContributionListDialog.toggleListener.onSetSuccess(!hideContributionListDialog.hideContribution);
        }
        hideContributionListDialog.dismiss();
    }

    /**
     * Receives the new hidden state after a save.
     */
    public interface ContributionToggleListener {
        void onSetSuccess(boolean isHide);
    }

}
