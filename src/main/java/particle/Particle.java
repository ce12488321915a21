/*
 * A single particle. update moves it along a quadratic path from its origin based on the time
 * since startTime, then lets each attached Effect adjust it. draw renders the bitmap with the
 * resulting rotation, scale, position and alpha. update should run before draw so that posX, posY
 * and rotation are current, and both methods reuse the particle's one Matrix and Paint.
 */
package particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

import motion.Effect;

public class Particle {
    public Bitmap bitmap;
    public float initialRotation; //初始的旋转角度，默认为0
    public float scale; // 粒子缩放 为一个倍数
    public int pivotX; //缩放和旋转的中心点X
    public int pivotY; //缩放和旋转的中心点Y
    public float originX; //初始的位置x
    public float originY; //初始的位置y
    public float velX; //初始的速度X
    public float velY; //初始的速度Y
    public float accX; //X轴方向的加速度
    public float accY; //Y轴方向的加速度
    public long startTime; //开始的时间
    public long duration; //持续的时间
    public int alpha; //不透明度0 - 255
    public List<Effect> modifiers; //作用于粒子的效果

    public float posX; //当前的x坐标
    public float posY; //当前的y坐标
    public Matrix matrix; //控制绘制时的形变
    public Paint paint; //对bitmap的属性进行控制
    public float rotation; //当前的旋转角度

    public Particle() {
        scale = 1.0f;
        pivotX = 0;
        pivotY = 0;
        alpha = 255;

        initialRotation = 0;
        velX = 0.0f;
        velY = 0.0f;

        matrix = new Matrix();
        paint = new Paint();
    }

    public Particle(Bitmap bitmap) {
        this();
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        // Resetting first keeps transforms from piling up across frames; rotation and scale pivot
        // on (pivotX, pivotY) in bitmap space before the translate moves the bitmap to (posX,
        // posY).
        matrix.reset();
        //绕中心旋转
        matrix.postRotate(rotation, pivotX, pivotY);
        //缩放
        matrix.postScale(scale, scale, pivotX, pivotY);
        //平移到当前位置
        matrix.postTranslate(posX, posY);
        paint.setAlpha(alpha);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public boolean update(long currTime) {
        long elapsedTime = currTime - startTime;
        // Returns false once the time since startTime exceeds duration, leaving all state
        // untouched; at exactly duration the particle still updates.
        if (elapsedTime > duration) {
            return false;
        }
        // Position is origin + v·t + a·t² with t in currTime's units; e.g. originX 10, velX 0.1,
        // accX 0.001 and t 100 give 10 + 10 + 10 = 30.
        posX = originX + velX * elapsedTime + accX * elapsedTime * elapsedTime;
        posY = originY + velY * elapsedTime + accY * elapsedTime * elapsedTime;
        //旋转角度
        rotation = initialRotation + 0.0f * elapsedTime / 1000.0f;
        // Effects run after the base motion, in list order, so each can override what was just
        // computed; modifiers must be non-null or this throws.
        for (int i = 0; i < modifiers.size(); i++) {
            modifiers.get(i).apply(this, elapsedTime);
        }
        return true;
    }
}
