package medal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.RemoteImageView;

/** A medal badge: the medal's icon in a frame, followed by its name. */
public class MedalBadgeView extends LinearLayout {
    public final FrameLayout iconFrame;
    public final RemoteImageView iconView;
    public final TextView nameText;

    public MedalBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconFrame = new FrameLayout(context);
        iconView = new RemoteImageView(context, null);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameText = new TextView(context);
        nameText.setSingleLine(true);
        addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(String iconUrl, String name, String label) {
        iconView.displayImage(iconUrl, -1);
        nameText.setText(name);
        setContentDescription(TextUtils.isEmpty(label) ? name : label);
    }
}
