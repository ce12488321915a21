package widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.RemoteImageView;

import java.text.SimpleDateFormat;

// The member status row of the profile: an icon, the status text, an action text and an arrow, on
// a background the caller sets on the container.
public class MemberStatusView extends LinearLayout {
    public static final int DEFAULT_PADDING = Math.round(8 * Resources.getSystem().getDisplayMetrics().density);

    public final View container;
    public final RemoteImageView iconView;
    public final TextView statusText;
    public final TextView actionText;
    public final RemoteImageView arrowView;
    public SimpleDateFormat dateFormat;

    public MemberStatusView(Context context) {
        this(context, null);
    }

    public MemberStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        container = this;
        iconView = new RemoteImageView(context, null);
        statusText = new TextView(context);
        actionText = new TextView(context);
        arrowView = new RemoteImageView(context, null);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(statusText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(actionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** A left-to-right gradient of the given colours with rounded ends. */
    public GradientDrawable createGradient(int[] colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 100);
        return drawable;
    }
}
