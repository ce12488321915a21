package motion;

import particle.Particle;

// A particle effect that accelerates the particle by a fixed amount toward an angle (degrees, 90 is down).
public class Translation implements Effect {

    private final float accX;
    private final float accY;

    public Translation(float acceleration, float angle) {
        double radians = Math.toRadians(angle);
        this.accX = (float) (acceleration * Math.cos(radians));
        this.accY = (float) (acceleration * Math.sin(radians));
    }

    @Override
    public void apply(Particle particle, long elapsedTime) {
        particle.accX = accX;
        particle.accY = accY;
    }
}
