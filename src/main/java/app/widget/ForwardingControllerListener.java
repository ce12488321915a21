/*
 * Wraps an optional Fresco controller listener and forwards every image event to it unchanged.
 * After the final image is set, it hides the owning SafeImageView with View.INVISIBLE when the
 * owner is not marked visible to the user. A null delegate is allowed; then only the visibility
 * step runs.
 */
package app.widget;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class ForwardingControllerListener implements ControllerListener {
   public final SafeImageView owner;
   public final ControllerListener delegate;

   public ForwardingControllerListener(SafeImageView owner, ControllerListener delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

	/**
	 * The delegate is notified first, so it sees the image before the view may be hidden.
	 */
	public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
      if (this.delegate != null) {
         this.delegate.onFinalImageSet(id, info, anim);
      }

      if (!this.owner.visibleToUser) {
         this.owner.updateVisibility(View.INVISIBLE);
      }
   }

   @Override
	public void onFailure(String id, Throwable throwable) {
      if (this.delegate != null) {
         this.delegate.onFailure(id, throwable);
      }
   }

   @Override
	public void onFinalImageSet(String id, Object info, Animatable anim) {
      // The untyped callback casts to ImageInfo and reuses the typed overload, so both paths share
      // the visibility rule.
      onFinalImageSet(id, (ImageInfo)info, anim);
   }

   @Override
	public void onIntermediateImageFailed(String id, Throwable throwable) {
      if (this.delegate != null) {
         this.delegate.onIntermediateImageFailed(id, throwable);
      }
   }

   @Override
	public void onIntermediateImageSet(String id, Object image) {
      // The cast happens before the null check, so a non-ImageInfo image throws ClassCastException
      // even when there is no delegate.
      ImageInfo info = (ImageInfo)image;
      if (this.delegate != null) {
         this.delegate.onIntermediateImageSet(id, info);
      }
   }

   @Override
	public void onRelease(String id) {
      if (this.delegate != null) {
         this.delegate.onRelease(id);
      }
   }

   @Override
	public void onSubmit(String id, Object caller) {
      if (this.delegate != null) {
         this.delegate.onSubmit(id, caller);
      }
   }
}
