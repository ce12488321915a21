/*
 * A tip bar that inflates a layout holding a volume indicator, a content text and an anchor view.
 * It loads an entry animation at build time, and setTvContent changes the text.
 */
package widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.AnchorView;

import com.plusme.live.R;

public class LiveTipView extends ConstraintLayout {

    public LiveVolumeView volumeView;

    public TextView contentText;

    public AnchorView secondaryView;

    public Animation entryAnimation;

    public LiveTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.bjh, this);

        volumeView = findViewById(R.id.oz);
        contentText = findViewById(R.id.kow);
        secondaryView = findViewById(R.id.ghd);

        // Loaded once and kept in entryAnimation; nothing in this class starts it.
        entryAnimation = AnimationUtils.loadAnimation(context, R.anim.w);
    }

    /**
     * The null check makes this call do nothing if the layout has no content text view.
     */
    public void setTvContent(String text) {
        if (contentText != null)
            contentText.setText(text);
    }
}
