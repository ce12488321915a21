/*
 * Marker interface for animation factories that take a parameter type and observe a lifecycle.
 */
package com.galvatix.video.chat.presenter.animation;

import androidx.lifecycle.LifecycleObserver;

public interface CommonAnimationFactory<T> extends LifecycleObserver {

}
