/*
 * Abstract lifecycle observer whose subclasses start playback for a GiftInfo.
 */
package com.beldetia.animation.vvgift.bean;

import androidx.lifecycle.LifecycleObserver;

import app.gift3.GiftInfo;

public abstract class BaseVVGiftAnimator implements LifecycleObserver {
  public abstract void startPlayback(GiftInfo giftInfo);
}
