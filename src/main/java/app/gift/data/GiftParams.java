/*
 * Extends an AnimationTimeline with the GiftInfo to play, an optional text and a loaded flag that
 * starts false.
 */
package app.gift.data;

import app.animation.base.AnimationTimeline;

public class GiftParams extends AnimationTimeline {
    public GiftInfo giftInfo;
    public String text;
    public boolean loaded = false;
}
