/*
 * Once the SoundPool finishes loading a sample, marks the ring component as loaded and starts
 * playing it, but only when status is 0, meaning success. A failed load leaves mLoaded unchanged.
 */
package chatcall.ring;

import android.media.SoundPool;

import com.misatec.component.chatcall.InitiativeCallRingComponent;

import java.util.Objects;

public final class RingLoadListener implements SoundPool.OnLoadCompleteListener {
  public final InitiativeCallRingComponent component;

  public RingLoadListener(InitiativeCallRingComponent component) {
    this.component = component;
  }

  @Override
  public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
    InitiativeCallRingComponent ring = component;
    String path = InitiativeCallRingComponent.soundAssetPath;
    Objects.requireNonNull(ring);
    if (status == 0) {
      ring.mLoaded = true;
      ring.playSound();
    }
  }
}
