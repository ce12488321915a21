/*
 * Holds one animated particle: its bitmap, its drawing position, rotation, scale and alpha, its
 * birth time, and a PageDiffer built from the start point. ParticleEmitter.runLoop reads the birth
 * time and the curve's points to set position, rotation, alpha and scale on each update.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;

import sync.PageDiffer;

public final class Particle {
    public final Bitmap bitmap;
    public final PointF position = new PointF();
    public float rotation;
    public float scale = 1.0f;
    public float alpha = 1.0f;
    /**
     * Taken from elapsedRealtime at construction; runLoop drops the particle once more than 1000
     * ms have passed since then.
     */
    public final long birthTime = SystemClock.elapsedRealtime();
    public PageDiffer curve;

    /**
     * Leaves bitmap and curve null, so runLoop removes such a particle at its next update before
     * the curve is read.
     */
    public Particle() {
        bitmap = null;
    }

    public Particle(Bitmap b, PointF start) {
        bitmap = b;
        curve = new PageDiffer(start);
    }

}
