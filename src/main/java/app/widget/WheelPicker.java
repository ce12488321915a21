/*
 * A picker built on CenterSlotLayout. The constructor sets up centred-slot behaviour and turns on
 * drawing and sound. Every layout pass recomputes slotRect around the gallery centre, and onSettle
 * plays a click once motion comes to rest. setOrientation throws for the value 1 and passes every
 * other value to the parent.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import app.res.ResourceProvider;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class WheelPicker extends CenterSlotLayout {
    /**
     * A band one child tall, centred on the gallery centre and inset by the start and end padding.
     * It is recomputed in onLayout, so it stays empty until the first layout.
     */
    public Rect slotRect = new Rect();

    /**
     * The first colour is opaque. The other two have a zero alpha byte, so they are fully
     * transparent.
     */
    public static final int[] gradientColors = new int[]{0xff111111, 0xaaaaaa, 0xaaaaaa};

    public WheelPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setVerticalScrollBarEnabled(false);
        setSlotInCenter(true);
        setOrientation(2);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setUnselectedAlpha(1.0f);

        // Clears the will-not-draw flag that a ViewGroup gets by default, so the view's own onDraw
        // is called.
        setWillNotDraw(false);
        ResourceProvider.getInstance().getDrawable(R.drawable.hhm);
        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
        // Must be on for playSoundEffect in onSettle to make any sound.
        setSoundEffectsEnabled(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSettle() {
        super.onSettle();
        playSoundEffect(SoundEffectConstants.CLICK);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int centerOfGallery = getCenterOfGallery();
        View childAt = getChildAt(0);
        // With no children the height falls back to 50 px. Example: a centre of 300 and a child 80
        // tall give top 260 and bottom 340.
        int childHeight = childAt != null ? childAt.getMeasuredHeight() : 50;
        int newTop = centerOfGallery - childHeight / 2;
        slotRect.set(getPaddingStart(), newTop, getWidth() - getPaddingEnd(), newTop + childHeight);
    }

    @Override
    public void setOrientation(int orientation) {
        // orientation 1 is rejected
        if (1 == orientation) {
            // The exception message is built at runtime: each byte is XORed with the two-byte key
            // in turn, k wraps to 0 past the key's end, and the result is decoded as UTF-8.
            byte[] message = {-77, -77, -126, -5, -120, -87, -114, -66, -119, -81, -122, -81, -114, -76, -119, -5, -118, -82, -108, -81, -57, -71, -126, -5, -79, -98, -75, -113, -82, -104, -90, -105};
            byte[] key = {-25, -37};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        } else {
            super.setOrientation(orientation);
        }
    }

}
