/*
 * Gives a particle a speed and a direction picked at random within configured ranges, then
 * converts that polar pair to x and y parts. Mode 0 writes the result to accX and accY. Any other
 * mode writes velX and velY and also sets initialRotation to the chosen angle plus 90. Only mode 1
 * normalizes the angles in the constructor.
 */
package particle.init;

import particle.Particle;

import java.util.Random;

public class PolarVelocityInitializer implements ParticleInitializer {
    public final int mode;
    public float minSpeed;
    public float maxSpeed;
    public int minAngle;
    public int maxAngle;

    public PolarVelocityInitializer(float minSpeed, float maxSpeed, int minAngle, int maxAngle, int mode) {
        this.mode = mode;
        // Negative angles are raised by 360 until they are non-negative, and the pair is swapped
        // if reversed, so -90 and 45 become 270 and 45, then 45 and 270.
        if (mode == 1) {
            this.minSpeed = minSpeed;
            this.maxSpeed = maxSpeed;
            this.minAngle = minAngle;
            this.maxAngle = maxAngle;
            // Normalize both angles to non-negative degrees and keep them ordered
            while (this.minAngle < 0) {
                this.minAngle += 360;
            }
            while (this.maxAngle < 0) {
                this.maxAngle += 360;
            }
            if (this.minAngle > this.maxAngle) {
                int temp = this.minAngle;
                this.minAngle = this.maxAngle;
                this.maxAngle = temp;
                return;
            }
            return;
        }
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void apply(Particle state, Random rng) {
        switch (this.mode) {
            case 0:
                int angle = this.minAngle;
                // Equal bounds skip nextInt, which rejects a bound of 0; otherwise the angle runs
                // from min inclusive to max exclusive, so 0 and 90 give 0 to 89.
                if (this.maxAngle != angle) {
                    angle = this.minAngle + rng.nextInt(this.maxAngle - angle);
                }
                // Converts degrees to radians by multiplying by pi over 180, giving the same
                // result as Math.toRadians in the other branch.
                float radians = (float) ((((double) angle) * 3.141592653589793d) / 180.0d);
                // nextFloat is in [0, 1), so speed falls in [minSpeed, maxSpeed).
                float speed = this.minSpeed + ((this.maxSpeed - this.minSpeed) * rng.nextFloat());
                state.accX = (float) (((double) speed) * Math.cos((double) radians));
                state.accY = (float) (((double) speed) * Math.sin((double) radians));
                return;
            default:
                float velocity = this.minSpeed + ((this.maxSpeed - this.minSpeed) * rng.nextFloat());
                int degree = (this.maxAngle == this.minAngle ? 0 : rng.nextInt(this.maxAngle - this.minAngle)) + this.minAngle;
                double angle2 = Math.toRadians((double) degree);
                state.velX = (float) (((double) velocity) * Math.cos(angle2));
                state.velY = (float) (((double) velocity) * Math.sin(angle2));
                // A direction of 0 degrees gives initialRotation 90.
                state.initialRotation = degree + 90;
                return;
        }
    }
}
