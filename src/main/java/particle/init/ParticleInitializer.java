/*
 * Declares the single apply step that fills fields of a Particle using a supplied Random.
 */
package particle.init;

import particle.Particle;

import java.util.Random;

public interface ParticleInitializer {
    void apply(Particle state, Random rng);
}
