package cupid.animation;

import cupid.CupidAnimationHost;

/**
 * What a cupid animation's config carries to its play adapter, which keeps it as its host.
 */
public interface CupidResource extends CupidAnimationHost {
}
