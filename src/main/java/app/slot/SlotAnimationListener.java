/*
 * Slot-specific marker type adding nothing to AnimationListener2.
 */
package app.slot;

import app.animation.player.AnimationListener2;

public interface SlotAnimationListener extends AnimationListener2 {}
