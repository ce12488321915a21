/*
 * Drives a Y-axis flip of a BitmapGuardImageView from an integer ValueAnimator. Every frame sets
 * the rotation, and frames whose value is from 45 to 55 swap in the given image. The controller
 * passed to the constructor is not stored.
 */
package game.h5.dialog;

import android.animation.ValueAnimator;

import androidx.media3.common.f0_2;

import app.widget.BitmapGuardImageView;

/**
 * 翻转动画的监听器，用于在动画过程中更新图片资源和Y轴旋转角度
 */
public class RotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int imageResId;
    public final BitmapGuardImageView imageView;
    public final int maxRotation;

    /**
     * 构造函数
     *
     * @param controller 游戏控制器
     * @param imageView 要执行动画的ImageView
     * @param imageResId 动画过程中要显示的图片资源ID
     * @param maxRotation 参与旋转角度计算的参数
     */
    public RotationAnimatorListener(com.galvatix.video.chat.gamecenter.GameCenterController controller,
                                   BitmapGuardImageView imageView,
                                   int imageResId,
                                   int maxRotation) {
        this.imageView = imageView;
        this.imageResId = imageResId;
        this.maxRotation = maxRotation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, so a float animator would throw
        // ClassCastException here.
        int current = (Integer) animation.getAnimatedValue();
        // 动画值在45到55之间时切换图片，实现翻转效果
        if (current >= 45 && current <= 55) {
            // This runs on every frame in the band, for example at 45, 48 and 55 alike, so the
            // same resource is set more than once.
            imageView.setImageResource(imageResId);
        }
        // 根据动画进度计算并设置旋转角度
        imageView.setRotationY(f0_2.y(current, 180, 100, maxRotation));
    }
}
