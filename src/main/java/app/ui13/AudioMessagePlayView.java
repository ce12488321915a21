package app.ui13;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

/**
 * A voice post in the feed: a box with the playing icon, which runs a frame animation while the
 * voice plays, and the cover shown in its place when the voice cannot be loaded. layoutType 0 is
 * the plain layout; other values pick the styled icons.
 */
public class AudioMessagePlayView extends FrameLayout {
    public int layoutType;
    public AnimationDrawable frameAnimation;
    public final ImageView playingIcon;
    public final RelativeLayout audioBox;
    public final BitmapGuardImageView imageFail;

    public AudioMessagePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageFail = new BitmapGuardImageView(context);
        imageFail.setVisibility(View.GONE);
        addView(imageFail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        audioBox = new RelativeLayout(context);
        addView(audioBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        playingIcon = new ImageView(context);
        int size = ScreenUtils.dpToPixelsRounded(20.0F);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMarginStart(ScreenUtils.dpToPixelsRounded(10.0F));
        audioBox.addView(playingIcon, iconParams);
    }

    public BitmapGuardImageView getImageFail() {
        return imageFail;
    }

    public RelativeLayout getAudioBox() {
        return audioBox;
    }
}
