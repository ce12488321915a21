package motion;

import particle.Particle;

// A change that is applied to a particle on each frame of its life.
public interface Effect {
    void apply(Particle particle, long elapsedTime);
}
