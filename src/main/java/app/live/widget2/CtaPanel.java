/*
 * Inflates a fixed call-to-action layout into this frame and binds its eleven children to public
 * fields for callers to fill.
 */
package app.live.widget2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class CtaPanel extends FrameLayout {
    public RemoteImageView leftIcon;
    public LMTextView titleText;
    public LMTextView subtitleText;
    public LMTextView badgeText;
    public LMTextView actionText;
    public RemoteImageView topIcon;
    public RemoteImageView bottomIcon;
    public RemoteImageView rightIcon;
    public RemoteImageView closeIcon;
    public LMTextView tagText;
    public ConstraintLayout container;

    public CtaPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.cta, this);
        leftIcon = findViewById(R.id.qh);
        titleText = findViewById(R.id.fju);
        subtitleText = findViewById(R.id.fjz);
        badgeText = findViewById(R.id.ikz);
        actionText = findViewById(R.id.ile);
        topIcon = findViewById(R.id.fjn);
        bottomIcon = findViewById(R.id.fjy);
        rightIcon = findViewById(R.id.right_icon);
        closeIcon = findViewById(R.id.ild);
        tagText = findViewById(R.id.hed);
        container = findViewById(R.id.jew);
    }

    /**
     * Only the subtitle and action text are set here; callers set the other fields directly.
     */
    public void setTexts(String subtitle, String action) {
        // An empty or null argument keeps that view's current text, so each text can be updated on
        // its own.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleText.setAppText(subtitle);
        }
        if (!TextUtils.isEmpty(action)) {
            actionText.setAppText(action);
        }
    }
}
