/*
 * Shows the final tally of a two-option vote in a dialog built through LMDialogProxy. createDialog
 * configures the builder, initView binds the views and picks the icon and both texts from the
 * first two items, and onClick closes the dialog from either button. voteInfo and drabeVan come
 * from the constructor.
 */
package com.galvatix.video.chat.presenter.vote.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.widget.ShapeImageView;

import app.payload.Catalog;
import app.live.view2.LiveRoomView;
import app.res.ResourceProvider;
import app.util.StatsReporter;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class LMVoteResultViewDialog extends LMDialogProxy implements View.OnClickListener {
    public TextView firstOptionText;
    public TextView secondOptionText;
    public ShapeImageView confirmButton;
    public ShapeImageView resultIcon;
    public Catalog voteInfo;
    public LiveRoomView drabeVan;

    public LMVoteResultViewDialog(Context context, Catalog voteInfo, LiveRoomView drabeVan) {
        super(context);
        this.voteInfo = voteInfo;
        this.drabeVan = drabeVan;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);

        // The dialog id is built at run time by XOR-ing each byte of data with the two key bytes
        // taken in turn, then decoding the result as UTF-8.
        byte[] data = new byte[]{-110, -30, -120, -64, -86, -54, -116, -54, -83, -38, -78, -37, -120, -58, -69, -40};
        byte[] key = new byte[]{-34, -81};
        int keyIndex = 0;
        int length = data.length;
        int keyLength = key.length;

        for (int i = 0; i < length; ++i) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }

            data[i] ^= key[keyIndex];
            ++keyIndex;
        }

        String dialogId = new String(data, StandardCharsets.UTF_8);

        builder.id = dialogId;
        builder.setLayout(R.layout.ccx, -1, -2);
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    public void initView() {
        TextView titleText = (TextView) findView(R.id.ges);
        confirmButton = (ShapeImageView) findView(R.id.gep);
        resultIcon = (ShapeImageView) findView(R.id.geq);
        firstOptionText = (TextView) findView(R.id.gev);
        secondOptionText = (TextView) findView(R.id.ger);
        ((TextView) findView(R.id.gen)).setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // With fewer than two items, the icon and texts stay as the layout sets them; only items 0
        // and 1 are ever read.
        if (voteInfo != null && voteInfo.items != null && voteInfo.items.size() >= 2) {
            // Each item's width is the count that is compared and shown, and title is its label.
            int firstVotes = voteInfo.items.get(0).width;
            String firstTitle = voteInfo.items.get(0).title;
            int secondVotes = voteInfo.items.get(1).width;
            String secondTitle = voteInfo.items.get(1).title;
            // Equal counts use fgj and format both lines with their counts. Otherwise only the
            // larger side is formatted, so 5 against 3 uses fgr, formats the first line and leaves
            // the second as its bare title.
            if (firstVotes == secondVotes) {
                resultIcon.setImageResource(R.drawable.fgj);
                firstOptionText.setText(ResourceProvider.getInstance().getFormattedString(R.string
                        .fka, androidx.appcompat.view.menu.a_2.h(firstVotes, ""), firstTitle));
                secondOptionText.setText(ResourceProvider.getInstance().getFormattedString(R.string
                        .fka, androidx.appcompat.view.menu.a_2.h(secondVotes, ""), secondTitle));
            } else if (firstVotes > secondVotes) {
                resultIcon.setImageResource(R.drawable.fgr);
                firstOptionText.setText(ResourceProvider.getInstance().getFormattedString(R.string
                        .fka, androidx.appcompat.view.menu.a_2.h(firstVotes, ""), firstTitle));
                secondOptionText.setText(secondTitle);
            } else {
                resultIcon.setImageResource(R.drawable.fgo);
                secondOptionText.setText(ResourceProvider.getInstance().getFormattedString(R.string
                        .fka, androidx.appcompat.view.menu.a_2.h(secondVotes, ""), secondTitle));
                firstOptionText.setText(firstTitle);
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both button ids log the same stat and dismiss the dialog; clicks on other views only
        // reach the tracker.
        int id = v.getId();
        if (id == R.id.gep) {
            StatsReporter.report(12022, "");
            dismiss();
        } else if (id == R.id.gen) {
            StatsReporter.report(12022, "");
            dismiss();
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
