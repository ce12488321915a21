/*
 * Loops a two-image swap animation. On the first layout it records where both images sit and
 * builds an out set and an in set of translation, scale and alpha animators: the out set moves
 * each image onto the other's horizontal position, and the in set brings them back. cycleTask runs
 * on a main-looper Handler every 3500 ms and starts one set per tick, alternating through
 * currentAnimationPhase. Attach, visibility, window visibility and focus callbacks start or cancel
 * the loop, and every stop path except focus loss also snaps the images back to rest. The phase is
 * kept in a Bundle across instance-state save and restore.
 */
package live.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util.LocaleUtils;

import app.ui.dialog.FrontAnimListener;
import app.ui.dialog.OtherFrontAnimListener;

public class PulseLoaderView extends FrameLayout {

    public ImageView leftImage;
    public ImageView rightImage;
    public TextView primaryText;
    public TextView secondaryText;

    public View inflatedView;
    /**
     * Twenty animators, ten per phase, covering translation X, translation Y, scale X, scale Y and
     * alpha for each image. All stay null until the first onLayout, which is why cycleTask checks
     * each one before starting it.
     */
    public ObjectAnimator leftAlphaOut;
    public ObjectAnimator leftScaleXOut;
    public ObjectAnimator leftScaleYOut;
    public ObjectAnimator leftTranslateYOut;
    public ObjectAnimator rightAlphaIn;
    public ObjectAnimator leftTranslateXOut;
    public ObjectAnimator rightScaleXOut;
    public ObjectAnimator rightScaleYOut;
    public ObjectAnimator rightTranslateYOut;
    public ObjectAnimator leftAlphaIn;
    public ObjectAnimator leftTranslateXIn;
    public ObjectAnimator leftScaleXIn;
    public ObjectAnimator leftScaleYIn;
    public ObjectAnimator leftTranslateYIn;
    public ObjectAnimator rightTranslateXOut;
    public ObjectAnimator rightAlphaOut;
    public ObjectAnimator rightTranslateXIn;
    public ObjectAnimator rightScaleXIn;
    public ObjectAnimator rightScaleYIn;
    public ObjectAnimator rightTranslateYIn;
    /**
     * Image positions in parent pixels. A value of 0 means not captured yet, and onLayout fills
     * only the fields still at 0.
     */
    public float leftStartX;
    public float rightStartX;
    public float leftStartY;
    public float rightStartY;
    /**
     * Set on the first onLayout so the animators are built once, from the first laid-out
     * positions.
     */
    public boolean initialized;

    /**
     * Bundle keys for the phase and the superclass state, each built in the constructor by XORing
     * a byte array against a two-byte key.
     */
    public final String countKey;
    public final String superStateKey;

    /**
     * 0 makes the next tick play the out set, 1 the in set; the value wraps back to 0 after 1.
     */
    public int currentAnimationPhase = 0;
    /**
     * Bound to the main looper, so every tick and animator start runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context context;


    public Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Animator starts go out as a separate message. removeCallbacks(cycleTask) does not
            // remove that message once it is queued.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentAnimationPhase == 0) {
                        if (leftTranslateXOut != null) leftTranslateXOut.start();
                        if (leftTranslateYOut != null) leftTranslateYOut.start();
                        if (leftScaleXOut != null) leftScaleXOut.start();
                        if (leftScaleYOut != null) leftScaleYOut.start();
                        if (leftAlphaOut != null) leftAlphaOut.start();

                        if (rightTranslateXOut != null) rightTranslateXOut.start();
                        if (rightTranslateYOut != null) rightTranslateYOut.start();
                        if (rightScaleXOut != null) rightScaleXOut.start();
                        if (rightScaleYOut != null) rightScaleYOut.start();
                        if (rightAlphaOut != null) rightAlphaOut.start();
                    } else if (currentAnimationPhase == 1) {
                        if (leftTranslateXIn != null) leftTranslateXIn.start();
                        if (leftTranslateYIn != null) leftTranslateYIn.start();
                        if (leftScaleXIn != null) leftScaleXIn.start();
                        if (leftScaleYIn != null) leftScaleYIn.start();
                        if (leftAlphaIn != null) leftAlphaIn.start();

                        if (rightTranslateXIn != null) rightTranslateXIn.start();
                        if (rightTranslateYIn != null) rightTranslateYIn.start();
                        if (rightScaleXIn != null) rightScaleXIn.start();
                        if (rightScaleYIn != null) rightScaleYIn.start();
                        if (rightAlphaIn != null) rightAlphaIn.start();
                    }

                    // The phase advances even while the animators are still null, so a tick before
                    // the first layout still flips it.
                    currentAnimationPhase++;
                    if (currentAnimationPhase > 1) {
                        currentAnimationPhase = 0;
                    }
                }
            });

            // 延迟后再次执行下一个动画周期
            handler.postDelayed(cycleTask, 3500);
        }
    };

    /**
     * Removing before posting keeps a single loop even though several lifecycle callbacks call
     * this in a row, such as attach followed by window visibility.
     */
    public final void startCycle() {
        handler.removeCallbacks(cycleTask);
        handler.post(cycleTask);
    }

    /**
     * Stops further ticks, then puts both images back at scale 1, alpha 1 and zero translation
     * with phase 0, so the next start plays the out set from rest.
     */
    public final void resetCycle() {
        handler.removeCallbacks(cycleTask);

        if (leftImage != null) {
            leftImage.setScaleX(1.0F);
            leftImage.setScaleY(1.0F);
            leftImage.setAlpha(1.0F);
            leftImage.setTranslationX(0.0F);
            leftImage.setTranslationY(0.0F);
        }

        if (rightImage != null) {
            rightImage.setScaleX(1.0F);
            rightImage.setScaleY(1.0F);
            rightImage.setAlpha(1.0F);
            rightImage.setTranslationX(0.0F);
            rightImage.setTranslationY(0.0F);
        }

        currentAnimationPhase = 0;
    }


    public PulseLoaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each byte is XORed with the key byte at the same index, and the key index wraps back to
        // 0 after its last byte.
        byte[] data = {};
        byte[] key = {-4, -15};
        int i = 0, j = 0;
        while (i < data.length) {
            if (j >= key.length) j = 0;
            data[i] = (byte)(data[i] ^ key[j]);
            i++;
            j++;
        }
        countKey = new String(data, StandardCharsets.UTF_8);
        
        byte[] data1 = {};
        byte[] key1 = {-25, 44};
        i = 0; j = 0;
        while (i < data1.length) {
            if (j >= key1.length) j = 0;
            data1[i] = (byte)(data1[i] ^ key1[j]);
            i++;
            j++;
        }
        superStateKey = new String(data1, StandardCharsets.UTF_8);
        
        this.context = context;
        // With this view passed as root, the layout's children are attached directly under this
        // FrameLayout and the returned view is this FrameLayout itself.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.ctk, this);
        // onLayout dereferences both images without null checks, so the inflated layout must
        // contain these ids.
        leftImage = inflatedView.findViewById(R.id.emh);
        rightImage = inflatedView.findViewById(R.id.emf);
        primaryText = inflatedView.findViewById(R.id.ldx);
        secondaryText = inflatedView.findViewById(R.id.khf);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized) {
            initialized = true;

            // getLeft and getTop are relative to this parent and are only meaningful once
            // super.onLayout has positioned the children.
            if (leftStartX == 0.0F) {
                leftStartX = leftImage.getLeft();
            }
            if (rightStartX == 0.0F) {
                rightStartX = rightImage.getLeft();
            }
            if (leftStartY == 0.0F) {
                leftStartY = leftImage.getTop();
            }
            if (rightStartY == 0.0F) {
                rightStartY = rightImage.getTop();
            }

            XorCodec codec = CryptoTables.codec;
            codec.decode(new byte[]{-63, -24}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});

            // In a right-to-left layout every horizontal offset is mirrored.
            boolean isRtl = LocaleUtils.isRtlLayout();
            // The horizontal gap between the images: left at 40 px and right at 200 px gives 160.
            // In a left-to-right layout the left image then moves +160 and the right one -160, so
            // they trade places.
            float distance = Math.abs(rightStartX - leftStartX);

            // Out phase
            leftTranslateXOut = ObjectAnimator.ofFloat(leftImage, View.TRANSLATION_X, 0.0F, isRtl ? -distance : distance);
            // Both vertical offsets reuse the left image's top. The left image rises by leftStartY
            // while the right image drops by the same amount, and the in set reverses both moves.
            leftTranslateYOut = ObjectAnimator.ofFloat(leftImage, View.TRANSLATION_Y, 0.0F, -leftStartY);
            // The left image shrinks to zero scale and back, fading from 0.2 through 0 to 1,
            // during the out set. The right image does the same during the in set.
            leftScaleXOut = ObjectAnimator.ofFloat(leftImage, View.SCALE_X, 1.0F, 0.0F, 1.0F);  // 保留缩放动画
            leftScaleYOut = ObjectAnimator.ofFloat(leftImage, View.SCALE_Y, 1.0F, 0.0F, 1.0F);  // 保留缩放动画
            leftAlphaOut = ObjectAnimator.ofFloat(leftImage, View.ALPHA, 0.2F, 0.0F, 1.0F);

            rightTranslateXOut = ObjectAnimator.ofFloat(rightImage, View.TRANSLATION_X, 0.0F, isRtl ? distance : -distance);
            rightTranslateYOut = ObjectAnimator.ofFloat(rightImage, View.TRANSLATION_Y, 0.0F, leftStartY);
            // An ObjectAnimator given a single value animates from the property's current value to
            // it, so these only hold the right image at full scale and alpha.
            rightScaleXOut = ObjectAnimator.ofFloat(rightImage, View.SCALE_X, 1.0F);  // 不缩放
            rightScaleYOut = ObjectAnimator.ofFloat(rightImage, View.SCALE_Y, 1.0F);  // 不缩放
            rightAlphaOut = ObjectAnimator.ofFloat(rightImage, View.ALPHA, 1.0F);

            // In phase
            leftTranslateXIn = ObjectAnimator.ofFloat(leftImage, View.TRANSLATION_X, isRtl ? -distance : distance, 0.0F);
            leftTranslateYIn = ObjectAnimator.ofFloat(leftImage, View.TRANSLATION_Y, -leftStartY, 0.0F);
            leftScaleXIn = ObjectAnimator.ofFloat(leftImage, View.SCALE_X, 1.0F);  // 不缩放
            leftScaleYIn = ObjectAnimator.ofFloat(leftImage, View.SCALE_Y, 1.0F);  // 不缩放
            leftAlphaIn = ObjectAnimator.ofFloat(leftImage, View.ALPHA, 1.0F);

            rightTranslateXIn = ObjectAnimator.ofFloat(rightImage, View.TRANSLATION_X, !isRtl ? -distance : distance, 0.0F);
            rightTranslateYIn = ObjectAnimator.ofFloat(rightImage, View.TRANSLATION_Y, leftStartY, 0.0F);
            rightScaleXIn = ObjectAnimator.ofFloat(rightImage, View.SCALE_X, 1.0F, 0.0F, 1.0F);  // 保留缩放动画
            rightScaleYIn = ObjectAnimator.ofFloat(rightImage, View.SCALE_Y, 1.0F, 0.0F, 1.0F);  // 保留缩放动画
            rightAlphaIn = ObjectAnimator.ofFloat(rightImage, View.ALPHA, 0.2F, 0.0F, 1.0F);

            // With 1300 ms animations and 3500 ms between ticks, each set finishes about 2200 ms
            // before the next one starts.
            long duration = 1300;

            leftTranslateXOut.setDuration(duration);
            leftTranslateYOut.setDuration(duration);
            leftScaleXOut.setDuration(duration);
            leftScaleYOut.setDuration(duration);
            leftAlphaOut.setDuration(duration);
            rightTranslateXOut.setDuration(duration);
            rightTranslateYOut.setDuration(duration);
            rightScaleXOut.setDuration(duration);
            rightScaleYOut.setDuration(duration);
            rightAlphaOut.setDuration(duration);

            leftTranslateXIn.setDuration(duration);
            leftTranslateYIn.setDuration(duration);
            leftScaleXIn.setDuration(duration);
            leftScaleYIn.setDuration(duration);
            leftAlphaIn.setDuration(duration);
            rightTranslateXIn.setDuration(duration);
            rightTranslateYIn.setDuration(duration);
            rightScaleXIn.setDuration(duration);
            rightScaleYIn.setDuration(duration);
            rightAlphaIn.setDuration(duration);

            // Only the two fading animators get update listeners, and each listener is given this
            // view.
            leftAlphaOut.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAlphaOut.addUpdateListener(new FrontAnimListener(this));
            rightAlphaIn.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAlphaIn.addUpdateListener(new OtherFrontAnimListener(this));
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // The state must be the Bundle built by onSaveInstanceState; any other Parcelable makes
        // this cast throw ClassCastException.
        Bundle b = (Bundle) parcelable;

        Parcelable superState = b.getParcelable(superStateKey);
        // A missing key yields 0, which is the out phase.
        currentAnimationPhase = b.getInt(countKey);

        {
            byte[] data = {};
            byte[] key = {116, -5};
            int i = 0, j = 0;
            while (i < data.length) {
                if (j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
        }
        
        {
            byte[] data = {};
            byte[] key = {51, 39};
            int i = 0, j = 0;
            while (i < data.length) {
                if (j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
        }
        
        // The superclass receives its own nested state, not the wrapping Bundle.
        super.onRestoreInstanceState(superState);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state and the current phase in one Bundle under the two keys built
        // in the constructor.
        Bundle b = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        b.putParcelable(superStateKey, superState);
        b.putInt(countKey, currentAnimationPhase);

        {
            byte[] data = {};
            byte[] key = {101, -72};
            int i = 0, j = 0;
            while (i < data.length) {
                if (j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
        }
        
        {
            byte[] data = {};
            byte[] key = {106, -66};
            int i = 0, j = 0;
            while (i < data.length) {
                if (j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
        }

        return b;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing the view restarts the loop; hiding it cancels the loop and resets the images and
        // phase.
        if (visibility == VISIBLE) {
            startCycle();  // 可见时启动缩放动画
        } else {
            resetCycle();  // 不可见时停止动画并重置状态
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes only start or cancel ticks. Losing focus leaves the images wherever the
        // last animation put them and keeps the phase.
        if (hasWindowFocus) {
            handler.removeCallbacks(cycleTask);
            handler.post(cycleTask);
        } else {
            handler.removeCallbacks(cycleTask);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startCycle();  // 窗口可见时启动缩放动画
        } else {
            resetCycle();  // 窗口不可见时停止动画并重置状态
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop can start here before the first layout builds the animators; those early ticks
        // only flip the phase.
        startCycle();  // 启动缩放动画
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the self-rescheduling loop, so the main-thread handler keeps no pending tick for
        // a detached view.
        resetCycle();  // 停止动画并重置状态
    }
}
