/*
 * When an animation ends, schedules hiding of the sticker camera's filter name view one second
 * later. The scheduled runnable is stored in owner.hideTask and clears that field after hiding. As
 * a result, hideTask is non-null only while a hide is pending.
 */
package app.share;

import android.view.animation.Animation;

public class HideAfterAnimListener
  implements Animation.AnimationListener
{
  public final StickerCameraFragment owner;
  
  public HideAfterAnimListener(StickerCameraFragment paramStickerCameraFragment)
  {
    this.owner = paramStickerCameraFragment;
  }
  
  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.hideTask = new Runnable()
    {
      @Override
      public void run()
      {
        HideAfterAnimListener.this.owner.filterNameView.setVisibility(8);
        HideAfterAnimListener.this.owner.hideTask = null;
      }
    };
    this.owner.mainHandler.postDelayed(this.owner.hideTask, 1000L);
  }
  
  @Override
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public void onAnimationStart(Animation paramAnimation) {}
}
