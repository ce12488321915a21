/*
 * Avatar card that inflates its own layout, holding a background view and a ShapeImageView that
 * shows defaultRes. resetView returns the card to its starting background, verified type and
 * default image. Its Handler is cleared on detach.
 */
package app.gift.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.UserProfile;
import app.widget.ShapeImageView;

import com.plusme.live.R;

public class AvatarCardView extends FrameLayout {

    public View background;
    public ShapeImageView avatarView;
    public int defaultRes= R.drawable.cxo;

    public Handler handler = new Handler(Looper.myLooper());

    public AvatarCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bmk, this);

        background = (View) findViewById(R.id.gzr);
        avatarView = (ShapeImageView) findViewById(R.id.gzq);

        // Both loadImage and setImageResource are given the default drawable, so the avatar shows
        // defaultRes from the start.
        avatarView.loadImage("", defaultRes);
        avatarView.setImageResource(defaultRes);
    }


    public void resetView() {
        background.setBackgroundResource(R.drawable.ats);
        avatarView.setVirefiedType(UserProfile.defaultIconRes);
        avatarView.loadImage("", defaultRes);
        avatarView.setImageResource(defaultRes);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing in this class posts to handler, but the field is public, so anything posted to
        // it from outside is dropped when the card leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}
