/*
 * Sets a particle's scale from minValue, maxValue and one random float through TextBuilder.lerp,
 * writing into the particle passed to apply as ParticleInitializer requires.
 */
package particle.init;

import app.text.TextBuilder;
import particle.Particle;

import java.util.Random;

public class LifetimeInitializer implements ParticleInitializer {
    public float maxValue;
    public float minValue;

    public LifetimeInitializer(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void apply(Particle state, Random rng) {
        state.scale = TextBuilder.lerp(this.maxValue, this.minValue, rng.nextFloat(), this.minValue);
    }
}
