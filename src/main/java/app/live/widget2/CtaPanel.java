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
        leftIcon = findViewById(R.ViewIds.qh);
        titleText = findViewById(R.ViewIds.fju);
        subtitleText = findViewById(R.ViewIds.fjz);
        badgeText = findViewById(R.ViewIds.ikz);
        actionText = findViewById(R.ViewIds.ile);
        topIcon = findViewById(R.ViewIds.fjn);
        bottomIcon = findViewById(R.ViewIds.fjy);
        rightIcon = findViewById(R.ViewIds.right_icon);
        closeIcon = findViewById(R.ViewIds.ild);
        tagText = findViewById(R.ViewIds.hed);
        container = findViewById(R.ViewIds.jew);
    }

    public void setTexts(String subtitle, String action) {
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleText.setAppText(subtitle);
        }
        if (!TextUtils.isEmpty(action)) {
            actionText.setAppText(action);
        }
    }
}
