package motion;

import particle.Particle;

// A particle effect that keeps the particle fully opaque for its whole life.
public class OpacityReset implements Effect {

    @Override
    public void apply(Particle particle, long elapsedTime) {
        particle.alpha = 255;
    }
}
