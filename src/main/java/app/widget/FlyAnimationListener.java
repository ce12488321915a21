/*
 * Moves one view through three stages as the animated value grows: up to 1000 it grows and rises,
 * from 1000 to 2600 it drifts to a random side, and past 2600 it drifts on and fades out. Each
 * stage's start point and deltas live on the host and are computed only while they are still 0, so
 * the first frame of a stage fixes them. A value of exactly 1000 or 2600 matches no stage.
 */
package app.widget;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import app.util.RandomUtils;

/**
 * 飞行动画
 */
public class FlyAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final DialogWindow host;
    public final View view;
    public final int type;

    public FlyAnimationListener(DialogWindow host, View view, int type) {
        this.host = host;
        this.view = view;
        this.type = type;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float anim = (float)animation.getAnimatedValue();

        IntEvaluator evaluator = new IntEvaluator();
        // The tag must be a Boolean. A selected view is raised to the front and drawn at alpha 0.8
        // instead of 0.4.
        boolean selected = (boolean) view.getTag();
        if (selected) {
            view.bringToFront();
        }

        if(anim>=0 && anim < 1000.0f) {
            // 放大并上浮
            float progress = anim / 500.0f;
            // progress runs from 0 to 2, and the scale is held between 0.1 and 1.2; for example,
            // anim 300 gives 0.6 and anim 800 gives 1.2.
            double scale = progress;
            if (scale < 0.1) {
                view.setScaleX(0.1f);
                view.setScaleY(0.1f);
            } else if (scale > 0.1 && scale < 1.2) {
                view.setScaleX(progress);
                view.setScaleY(progress);
            } else {
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);
            }
            if (selected) {
                view.setAlpha(0.8f);
            } else {
                view.setAlpha(0.4f);
            }
            if (type == 9) {
                if (host.phase1StartX == 0) {
                    int x = (int) view.getX();
                    host.phase1StartX = x;
                    // This works out to -80, so a type 9 view ends the stage 80 px left of where
                    // it started, with progress at 2.
                    host.phase1OffsetX = (int) (x + -80.0f) - x;
                }
                float startX = host.phase1StartX;
                view.setX(host.phase1OffsetX * progress / 2.0f + startX);
            }
            if (host.phase1StartY == 0) {
                int y = (int) view.getY();
                host.phase1StartY = y;
                host.phase1EndY = y * 6 / 7;
                // The step is y/14, so at progress 2 the view has risen y/7 and sits at
                // phase1EndY; for example, y 700 gives a step of 50 and an end of 600.
                host.phase1RiseStep = y / 7 / 2;
            }
            view.setY(host.phase1StartY - progress * host.phase1RiseStep);
        }

        if (anim > 1000.0f && anim < 2600.0f) {
            // 随机向左或向右漂移
            if (host.phase2StartX == 0) {
                host.phase2StartX = (int) view.getX();
                host.phase2StartY = host.phase1EndY;
                float driftX = RandomUtils.nextInt(65) + 45;
                // An even drift moves right and an odd one moves left. The end Y is 4/7 of the
                // start minus a random amount; for example, 600 gives 342 before the subtraction.
                host.phase2EndX = (int) (driftX % 2.0f == 0.0f ? host.phase2StartX + driftX : host.phase2StartX - driftX);
                int endY = host.phase2EndY = host.phase2StartY * 4 / 7 - RandomUtils.nextInt(41);
                host.phase2DeltaX = host.phase2EndX - host.phase2StartX;
                host.phase2DeltaY = endY - host.phase2StartY;
            }
            if (anim < 1600.0f) {
                // The scale falls linearly from 1.2 at anim 1000, matching the first stage's final
                // scale, to 1.0 at anim 1600.
                float scale = (float) ((1600.0f - anim) * 0.0003333333333333334 + 1.0);
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
            if (selected) {
                view.setAlpha(0.8f);
            } else {
                view.setAlpha(0.4f);
            }
            float progress = (anim - 1000.0f) / 1600.0f;
            float startY = host.phase2StartY;
            view.setY(host.phase2DeltaY * progress + startY);
            float startX = host.phase2StartX;
            view.setX(host.phase2DeltaX * progress + startX);
        }

        if (anim > 2600.0f) {
            // 继续飘散并淡出
            if (host.phase3DeltaX == 0) {
                int driftX = RandomUtils.nextInt(61) + 60;
                host.phase3DeltaX = driftX % 2 == 0 ? driftX : -driftX;
                int riseBase = host.phase2EndY / 7;
                host.phase3DeltaY = RandomUtils.nextInt(61) + riseBase;
            }
            // progress reaches 1 at anim 3000. By then the view has moved the full phase3 deltas
            // from the second stage's end point, and its alpha has reached 0.
            float progress = (anim - 2600.0f) / 400.0f;
            float startX = host.phase2EndX;
            view.setX(host.phase3DeltaX * progress + startX);
            view.setY(host.phase2EndY - host.phase3DeltaY * progress);
            if (selected) {
                view.setAlpha(0.8f - progress * 0.8f);
            } else {
                view.setAlpha(0.4f - progress * 0.4f);
            }
        }
    }
}
