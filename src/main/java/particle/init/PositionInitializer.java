/*
 * Sets a particle's velX and velY from the x and y ranges through TextBuilder.lerp. Each axis uses
 * its own random float, so the two values are drawn independently.
 */
package particle.init;

import app.text.TextBuilder;
import particle.Particle;

import java.util.Random;

public class PositionInitializer implements ParticleInitializer {
    public float xEnd;
    public float xStart;
    public float yEnd;
    public float yStart;

    public PositionInitializer(float xStart, float xEnd, float yStart, float yEnd) {
        this.xStart = xStart;
        this.xEnd = xEnd;
        this.yStart = yStart;
        this.yEnd = yEnd;
    }

    @Override
    public void apply(Particle state, Random rng) {
        state.velX = TextBuilder.lerp(this.xEnd, this.xStart, rng.nextFloat(), this.xStart);
        state.velY = TextBuilder.lerp(this.yEnd, this.yStart, rng.nextFloat(), this.yStart);
    }
}
