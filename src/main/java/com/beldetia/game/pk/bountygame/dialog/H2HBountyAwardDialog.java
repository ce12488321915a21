package com.beldetia.game.pk.bountygame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import app.widget.SafeImageView;

import com.app.immsg.msg.H2HBountyAwardMsg;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/** Pops up a bounty award: its icon, and the title and text for the host or for a viewer. */
public class H2HBountyAwardDialog extends LMDialogFragmentProxy {
    public final H2HBountyAwardMsg awardMsg;
    public final boolean isAnchor;
    public SafeImageView iconView;
    public LMTextView titleView;
    public LMTextView contentView;

    public H2HBountyAwardDialog(H2HBountyAwardMsg awardMsg, boolean isAnchor) {
        this.awardMsg = awardMsg;
        this.isAnchor = isAnchor;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = "H2HBountyAwardDialog";
        builder.setLayoutRes(R.layout.dialog_h2h_bounty_award);
        builder.gravity = Gravity.CENTER;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconView = findViewById2(R.id.bounty_award_icon);
        titleView = findViewById2(R.id.bounty_award_title);
        contentView = findViewById2(R.id.bounty_award_content);
        iconView.displayImage(awardMsg.getIcon());
        titleView.setText(isAnchor ? awardMsg.getTitle() : awardMsg.getTitleUser());
        contentView.setText(isAnchor ? awardMsg.getContentHost() : awardMsg.getContentUser());
        contentView.setOnClickListener(v -> dismiss());
    }
}
