/*
 * Concrete player that uses the shared base state unchanged.
 */
package com.tellevio.animation.slot.player;

public class LMCommonGiftSlotAnimationPlayer extends BaseSlotAnimationPlayer
{
}
