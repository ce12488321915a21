package app.levelup;

import android.app.Activity;
import android.view.View;

import app.verify.AnchorLevelUpDialog;

import com.app.immsg.bean.AnchorLevelUpData;
import com.plusme.live.R;

/**
 * The room's anchor level-up popup: each level-up shows the level-up dialog, whose confirm button
 * closes it and runs the room's click listener.
 */
public class LevelUpPopup {
    public final Activity activity;
    public final View.OnClickListener actionListener;
    public AnchorLevelUpDialog dialog;

    public LevelUpPopup(Activity activity, View.OnClickListener actionListener) {
        this.activity = activity;
        this.actionListener = actionListener;
    }

    public void show(AnchorLevelUpData data) {
        if (data == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final AnchorLevelUpDialog shown = new AnchorLevelUpDialog(activity, data);
        dialog = shown;
        shown.show();
        View confirm = shown.findView(R.id.confirm_button);
        if (confirm != null && actionListener != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shown.dismiss();
                    actionListener.onClick(view);
                }
            });
        }
    }
}
