/*
 * Frame layout that treats two touch events less than 300 ms apart as a double tap. onTouchEvent
 * stamps every event into lastClickTime, and on a quick second one addHeart adds a 300 by 300
 * image at the touch point. That image plays an animator set built from the two factory methods
 * and is removed when the set ends. The optional listener is told at the same moment. All animated
 * property names are produced at runtime by decode.
 */
package app.ui.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import app.dynamic.report.IdentityInterpolator;
import app.res.ResourceProvider;

public class DoubleClickLayout extends FrameLayout {

    public Context context;
    /**
     * Candidates for the random animator's target value; nextInt(4) draws only from indices 0 to
     * 3.
     */
    public float[] randomValues = {-30f, -20f, 0f, 20f, 30f};
    /**
     * Uptime of the previous touch event that reached onTouchEvent, whether or not it started a
     * double tap.
     */
    public long lastClickTime;

    public DoubleClickLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        long clickTime = SystemClock.uptimeMillis();
        // For example, events at 1000 and 1250 ms (a gap of 250) add an image, while 1000 and 1300
        // ms (a gap of exactly 300) do not.
        if (clickTime - lastClickTime < 300) {
            addHeart(event.getX(), event.getY());
        }
        lastClickTime = clickTime;
        // The event is never consumed. After an unconsumed ACTION_DOWN, the framework stops
        // delivering the rest of that gesture here, so the check largely compares successive down
        // events.
        return false;
    }

    private void addHeart(float x, float y) {
        // 创建图片
        final BitmapGuardImageView imageView = new BitmapGuardImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(300, 300);
        // The margins center the image horizontally on the touch point and put its bottom edge at
        // the touch y. For example, a touch at (500, 800) gives left 350 and top 500.
        layoutParams.leftMargin = (int) x - 150;
        layoutParams.topMargin = (int) y - 300;
        Drawable src = ResourceProvider.getInstance().getDrawable(R.drawable.erw);

        imageView.setImageDrawable(src);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        AnimatorSet animatorSet = new AnimatorSet();
        // Sets a decoded property to one randomValues entry with zero duration and delay, so the
        // value applies at the very start of the set.
        ObjectAnimator randomAnimator = ObjectAnimator.ofFloat(imageView,
                decode(new byte[]{-22, -112, -20, -98, -20, -106, -9, -111}, new byte[]{-104, -1}),
                randomValues[new Random().nextInt(4)]);
        randomAnimator.setDuration(0L);
        randomAnimator.setStartDelay(0L);
        randomAnimator.setInterpolator(new IdentityInterpolator());
        // 同时执行的动画
        animatorSet.play(createPropertyAnimator(imageView, decode(new byte[]{-109, 70, -127, 73, -123, 125}, new byte[]{-32, 37}), 2.0F, 0.9F, 100, 0))
                .with(createPropertyAnimator(imageView, decode(new byte[]{122, -46, 104, -35, 108, -24}, new byte[]{9, -79}), 2.0f, 0.9f, 100, 0))
                .with(randomAnimator)
                .with(createPresetAnimator(imageView, 0.0f, 1.0f, 100, 0))
                .with(createPropertyAnimator(imageView, decode(new byte[]{79, 2, 93, 13, 89, 57}, new byte[]{60, 97}), 0.9f, 1.0f, 50, 150))
                .with(createPropertyAnimator(imageView, decode(new byte[]{-107, -34, -121, -47, -125, -28}, new byte[]{-26, -67}), 0.9f, 1.0f, 50, 150))
                .with(createPropertyAnimator(imageView, decode(new byte[]{123, 25, 110, 5, 124, 7, 110, 31, 102, 4, 97, 50}, new byte[]{15, 107}), 0f, -600f, 800, 400))
                .with(createPresetAnimator(imageView, 1.0f, 0.0f, 300, 400))
                .with(createPropertyAnimator(imageView, decode(new byte[]{39, 110, 53, 97, 49, 85}, new byte[]{84, 13}), 1f, 3f, 700, 400))
                .with(createPropertyAnimator(imageView, decode(new byte[]{43, 68, 57, 75, 61, 126}, new byte[]{88, 39}), 1f, 3f, 700, 400));
        // All animators start together and are staggered only by their delays. One group runs over
        // the first 100 ms, another from 150 to 200 ms, and the last from 400 ms, the longest
        // ending at 1200 ms (400 + 800).
        animatorSet.start();
        // Added right after start() on the same thread, before any frame is drawn, so the end
        // callback still fires once the whole set finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // removeViewInLayout detaches the image without requesting a new layout pass.
                removeViewInLayout(imageView);
            }
        });
        // Called when the animation begins, not when it ends. It is null until
        // setDoubleClickListener is called.
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClick();
        }
    }

    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public DoubleClickListener doubleClickListener;

    public interface DoubleClickListener {
        public void onDoubleClick();
    }

    /**
     * 创建一个固定属性的线性动画
     *
     * @param target         操作的view
     * @param fromValue      开始执行属性值
     * @param toValue        结束执行属性值
     * @param durationTime   执行动画的时间
     * @param startDelayTime 延迟动画执行的时间
     */
    public static ObjectAnimator createPresetAnimator(View target, float fromValue, float toValue, long durationTime, long startDelayTime) {
        // The property name is fixed and comes from decode, so callers choose only the value range
        // and the timing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, //
                decode(new byte[]{106, 117, 123, 113, 106}, new byte[]{11, 25}), // 属性名
                fromValue, toValue // 属性变化区间
        );
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelayTime);
        animator.setDuration(durationTime);
        return animator;
    }

    /**
     * 创建一个属性变化动画
     *
     * @param target       操作的view
     * @param propertyName 操作的属性名
     * @param fromValue    开始执行属性值
     * @param toValue      结束执行属性值
     * @param duration     执行动画的时间
     * @param startDelay   延迟动画执行的时间
     */
    public static ObjectAnimator createPropertyAnimator(View target, String propertyName,
                                                        float fromValue, float toValue, long duration, long startDelay) {
        // Linear interpolation means the property changes at a constant rate between fromValue and
        // toValue.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, fromValue, toValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    // 用循环的key对字节做异或后按UTF-8转成字符串
    private static String decode(byte[] data, byte[] key) {
        // Cyclic XOR as in the scroll listener: byte i uses key byte i modulo the key length, and
        // the array is overwritten in place. Every caller passes a new literal array, so repeated
        // calls start from the same bytes.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
