package app.bitmap;

import java.util.List;

/**
 * Particle update listener
 */
public interface ParticleListener {
    /**
     * Particle update callback
     * @param activeParticles Current active particles
     */
    void onParticlesUpdated(List<Particle> activeParticles);
}
