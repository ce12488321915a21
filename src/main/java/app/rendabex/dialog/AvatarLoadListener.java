/*
 * Puts a loaded bitmap into the CallTimer's avatarView, skipping the step when that view is null.
 * A failed load does nothing.
 */
package app.rendabex.dialog;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

import rendabex.CallTimer;

/**
 * 头像加载监听器类
 */
public class AvatarLoadListener implements ImageUtils.ImageLoadListener {
  public final CallTimer callTimer;
  public AvatarLoadListener(CallTimer timer) {
    this.callTimer = timer;
  }

  @Override
  public void onLoadFailed(String url, View view, RefreshLayoutHelper helper) {
  }

  @Override
  public void onLoadSuccess(String url, View view, Bitmap bitmap) {
      if (callTimer.avatarView != null) {
      callTimer.avatarView.setImageBitmap(bitmap);
    }
  }
}
