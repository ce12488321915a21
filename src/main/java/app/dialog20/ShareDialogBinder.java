/*
 * Binds a Dialog2 layout in one of three modes chosen by two flags. Each mode sets the title, the
 * content text and the scroll area's height or visibility, and the binder then attaches click
 * listeners to the avatar and the button. showTip takes precedence over showEmpty. With neither
 * flag set, only a title is shown and the scroll area is hidden.
 */
package app.dialog20;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.live.widget.AvatarView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.res.ResourceProvider;
import app.util3.ScreenUtils;

public final class ShareDialogBinder implements Dialog2.ViewBinder {
    public final boolean showTip;
    public final boolean showEmpty;

    public ShareDialogBinder(boolean showTip, boolean showEmpty) {
        this.showTip = showTip;
        this.showEmpty = showEmpty;
    }

    @Override
    public final void bindView(Dialog2 dialog, View view) {
        boolean showTip = this.showTip;
        boolean showEmpty = this.showEmpty;
        LMTextView titleView = (LMTextView) view.findViewById(R.id.fg);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.jjn);
        LMTextView contentView = (LMTextView) view.findViewById(R.id.fe);
        TextView buttonView = (LMTextView) view.findViewById(R.id.ff);
        AvatarView avatarImageView = (AvatarView) view.findViewById(R.id.atv);
        // The params are read once and changed in place, and both height changes are guarded
        // against null.
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        if (showTip) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setAppText(R.string.jpk);
            String string = ResourceProvider.getInstance().getString(R.string.is);
            if (layoutParams != null) {
                // Tip mode fixes the scroll area's height at
                // ScreenUtils.dpToPixelsRounded(260.0f), so longer content scrolls inside it.
                layoutParams.height = ScreenUtils.dpToPixelsRounded(260.0f);
            }
            contentView.setAppText(string);
        } else if (showEmpty) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setAppText(R.string.io);
            contentView.setAppText(R.string.in);
            if (layoutParams != null) {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so in the empty state the scroll area
                // sizes to its text.
                layoutParams.height = -2;
            }
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setAppText(R.string.gw);
            scrollView.setVisibility(View.GONE);
        }
        avatarImageView.setOnClickListener(new DialogClickListener(dialog, 1));
        // The button dismisses the dialog through DialogDismissClickListener action 1.
        buttonView.setOnClickListener(new DialogDismissClickListener(dialog, 1));
    }
}
