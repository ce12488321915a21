/*
 * Gift parameters with an added integer level.
 */
package cupid.animation;

import app.gift.data.GiftParams;

public class CupidAnimationOptions extends GiftParams {
    public int level;
}
