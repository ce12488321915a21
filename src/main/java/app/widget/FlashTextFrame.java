/*
 * Hosts a text view and an image view inflated from a layout, and runs a flash sequence over them.
 * updateStyle decides whether the frame is flashing and sets the matching color, typeface, shader
 * and icon. It then either starts the animator set, or cancels it and hides the flash. The set
 * plays a 1500 ms linear 0→1 animation and then a 1200 ms decelerating 0→1→1→0 animation; each
 * drives a listener that receives this frame. startAnimation runs the set only while the frame is
 * flashing, visible and attached.
 */
package app.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.crypto.XorCodec;
import app.session.ThemeStyle;
import app.util.CryptoTables;
import app.util3.ScreenUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FlashTextFrame extends FrameLayout {
    public FlashTextView textView;
    public RemoteImageView imageView;
    /**
     * True only when updateStyle was asked to flash and the text view, if present, had non-empty
     * text.
     */
    public boolean flashing;
    /**
     * Last value passed to onVisibilityChanged; it starts as VISIBLE until the first callback.
     */
    public int visibility;
    public static final int STATE_VISIBLE = View.VISIBLE;
    /**
     * Stays null unless the constructor finds both child views, and every use checks for that.
     */
    public AnimatorSet animatorSet;

    public FlashTextFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // XOR-decodes a string constant; the result is not used
        byte[] data = {};
        byte[] key = {0x00, 0x00};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        getId();
        flashing = false;
        visibility = View.VISIBLE;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_flash_text_frame, this);
        textView = view.findViewById(R.id.flash_text);
        imageView = view.findViewById(R.id.flash_image);
        // Runs before the animator set exists. With flashing false, it only applies the white
        // normal color and typeface and hides the flash.
        updateStyle(false, 0xFFF4C471, 0xffffffff, null);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (textView != null && imageView != null) {
            //定义flash效果
            ValueAnimator flashAnimator = ValueAnimator.ofFloat(0, 1);
            flashAnimator.addUpdateListener(new PreviewTransAnimator(this));
            flashAnimator.setInterpolator(new LinearInterpolator());
            flashAnimator.setDuration(1500);
            //定义图片动画
            ValueAnimator imageAnimator = ValueAnimator.ofFloat(0, 1, 1, 0);
            imageAnimator.addUpdateListener(new ImageScaleAnimator(this));
            imageAnimator.setInterpolator(new DecelerateInterpolator());
            imageAnimator.setDuration(1200);
            //将上面的动画组合到一块
            animatorSet = new AnimatorSet();
            animatorSet.addListener(new CollapseAnimatorListener(this));
            // Played in order, the image animation starts when the flash pass ends, so one run
            // lasts 2700 ms.
            animatorSet.playSequentially(flashAnimator, imageAnimator);
        }
    }

    public final void hideFlash() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (textView != null) {
            // A transX of -1 makes FlashTextView skip its band, because it draws only when transX
            // > 0. postInvalidate requests the redraw that removes the band.
            textView.setTransX(-1);
            textView.postInvalidate();
        }
    }

    public void updateStyle(final boolean _flashing, int flashingColor, int normalColor, final ThemeStyle style) {
        // Example: updateStyle(true, ...) with empty text leaves flashing false and takes the
        // normal branch, so an empty label never flashes. Without a text view, the flag alone
        // decides.
        flashing = _flashing && (textView == null || !TextUtils.isEmpty(textView.getText()));
        if (flashing) {
            if (textView != null) {
                textView.setTextColor(flashingColor);
                Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.flash_font_bold);
                textView.setTypeface(typeface, Typeface.BOLD);
                textView.setShaderBitmap(LMBitmapHelper.getBitmap(R.drawable.flash_shader));
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.flash_icon);
                }
            }
            // Called after the style change, so startAnimation already sees flashing as true.
            startAnimation();
        } else {
            if (textView != null) {
                textView.setTextColor(normalColor);
                Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.flash_font_normal);
                textView.setTypeface(typeface, Typeface.NORMAL);
            }
            if (animatorSet != null) {
                // Cancelling and then hiding removes a band that the cancelled animation left
                // mid-sweep.
                animatorSet.cancel();
            }
            hideFlash();
        }
    }

    public final void startAnimation() {
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{},
                new byte[]{});
        isAttachedToWindow();
        codec.decode(new byte[]{}, new byte[]{});
        if (animatorSet != null) {
            animatorSet.isStarted();
        }
        // All five conditions must hold. The isStarted check keeps repeated calls from restarting
        // a run already under way.
        if (flashing && visibility == STATE_VISIBLE && isAttachedToWindow() && animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    public FlashTextView getTextView() {
        return textView;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stored first because startAnimation reads it. The callback also fires when an ancestor's
        // visibility changes, so hiding a parent stops the flash too.
        this.visibility = visibility;
        if (visibility == STATE_VISIBLE) {
            startAnimation();
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            hideFlash();
        }
    }

    public void setMaxWidth(int maxWidthDp) {
        if (textView != null) {
            textView.setMaxWidth(ScreenUtils.dpToPixelsRounded(maxWidthDp));
        }
    }
}
