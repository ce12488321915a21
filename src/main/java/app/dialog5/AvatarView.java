/*
 * Composite view that inflates a fixed layout holding a shaped avatar image and a badge image, and
 * exposes both as public fields. showAvatar resets the badge to a fixed drawable and resizes the
 * avatar to a square. It then makes the avatar visible and either shows a fixed placeholder or
 * loads the given image file.
 */
package app.dialog5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

public class AvatarView extends FrameLayout {
    public ShapeImageView avatar;
    public BitmapGuardImageView badge;

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Color 0 is fully transparent, so only the inflated children are drawn.
        setBackgroundColor(0);
        LayoutInflater.from(context).inflate(R.layout.bkx, this);
        this.avatar = (ShapeImageView) findViewById(R.id.img_avatar);
        this.badge = (BitmapGuardImageView) findViewById(R.id.dqt);
    }

    public void showAvatar(int size, String imgFile, int type, boolean reset) {
        this.badge.setImageResource(R.drawable.bcg);
        // The cast requires the avatar's parent in the inflated layout to be a FrameLayout.
        // Reusing the existing params keeps gravity and margins and changes only the size, so a
        // size of 120 gives a 120 by 120 pixel avatar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.avatar.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        this.avatar.setLayoutParams(layoutParams);
        this.avatar.setVisibility(View.VISIBLE);
        if (reset) {
            this.avatar.setImageResource(R.drawable.det);
        } else {
            this.avatar.loadImage(imgFile, type);
        }
    }
}
