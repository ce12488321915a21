/*
 * Positions a row of emoticons along a quadratic Bézier curve on each animation frame, then
 * rotates it late in the run and fades it out at the very end.
 */
package anchor.subscribe.pay;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.LinearLayout;

/**
 * 表情飞行动画更新监听，使用二次贝塞尔曲线计算位置
 */
public final class EmoticonFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PointF start;
    public final PointF control;
    public final PointF end;
    public final LinearLayout view;

    public EmoticonFlyUpdateListener(PointF start, PointF control, PointF end, LinearLayout view) {
        this.start = start;
        this.control = control;
        this.end = end;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PointF p1 = this.start;
        PointF p2 = this.control;
        PointF p3 = this.end;
        LinearLayout view = this.view;

        // t is the animator's 0..1 value after FlyInterpolator has been applied.
        float t = (float) animation.getAnimatedValue();

        // 二次贝塞尔曲线
        float x = (1 - t) * (1 - t) * p1.x + 2 * t * (1 - t) * p2.x + t * t * p3.x;
        // At t=0.5 the point is 0.25·start + 0.5·control + 0.25·end; for y with 1770, 960 and 1290
        // that is 442.5+480+322.5=1245.
        float y = (1 - t) * (1 - t) * p1.y + 2 * t * (1 - t) * p2.y + t * t * p3.y;

        view.setX(x);
        view.setY(y);

        // 旋转：t > 0.4 后逐渐旋转到180度
        if (t > 0.4f) {
            // Maps t from 0.4..1 onto 0..180 degrees; t=0.7 gives 0.3/0.6·180=90. Below 0.4 the
            // rotation is not touched.
            float a = t - 0.4f;
            float b = 0.6f;
            float c = 1;
            float d = 0;
            float rotationProgress = (a / b) * c + d;
            float rotation = rotationProgress * 180f;
            view.setRotation(rotation);
        }

        // 透明度：t > 0.8 后从1渐变到0
        if (t > 0.8f) {
            // Maps t from 0.8..1 onto alpha 1..0; t=0.9 gives 1−0.1/0.2=0.5. Below 0.8 the alpha
            // is left unchanged.
            float a = t - 0.8f;
            float b = 1 - 0.8f;
            float c = 0 - 1;
            float d = 1;
            float alphaProgress = (a / b) * c + d;
            float alpha = alphaProgress;
            view.setAlpha(alpha);
        }
    }
}
