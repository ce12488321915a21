package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.HideOnAnimationEnd;

/**
 * The notice bar at the top of the login and group pages: showMessage shows a line of text for
 * a moment, then the bar fades out and is hidden.
 */
public class LoginHeaderView extends FrameLayout {

    public static final long SHOW_DURATION_MS = 2000L;

    public final TextView messageView;

    public LoginHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public void showMessage(int resId) {
        messageView.setText(resId);
        clearAnimation();
        setVisibility(View.VISIBLE);
        Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setStartOffset(SHOW_DURATION_MS);
        fadeOut.setDuration(300L);
        fadeOut.setAnimationListener(new HideOnAnimationEnd(this));
        startAnimation(fadeOut);
    }
}
