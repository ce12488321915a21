package random.platform;

import kotlin.random.Random;

/** Picks the random source the platform offers; subclasses choose by API level. */
public class RandomPlatform {

    public Random defaultRandom() {
        return Random.Default;
    }
}
