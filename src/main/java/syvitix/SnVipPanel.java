package syvitix;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.immsg.msg.base.BaseContent;

import app.session.UserProfile;
import app.widget.RemoteImageView;

/** Shows a user's SN VIP (its icon and name) in the container it is given; mode tells the page it sits on. */
public class SnVipPanel {
    public final ViewGroup container;
    public final int mode;
    public final RemoteImageView iconView;
    public final TextView nameText;

    public SnVipPanel(ViewGroup container, int mode) {
        this.container = container;
        this.mode = mode;
        LinearLayout row = new LinearLayout(container.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new RemoteImageView(container.getContext(), null);
        row.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameText = new TextView(container.getContext());
        nameText.setSingleLine(true);
        row.addView(nameText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(row);
    }

    public void bind(UserProfile user) {
        BaseContent.SNVipInfo info = user == null ? null : user.snVipInfo;
        if (info == null || !info.isValid()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        iconView.displayImage(TextUtils.isEmpty(info.vipIcon) ? info.icon : info.vipIcon, -1);
        nameText.setText(TextUtils.isEmpty(info.vipName) ? info.vipDesc : info.vipName);
    }
}
