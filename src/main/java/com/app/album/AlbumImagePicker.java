/*
 * Adapts the crop library's ShareCallback to the album screen. The library gets the activity and a
 * lazily built ImagePicker config from it, and launches intents through its
 * startActivityForResult2. When no app can handle the intent, it falls back to
 * CropHelper.sendSourceImage. Picked image and file Uris both go to the callback, which must be an
 * AlbumUriCallback, while messages and cancels become long toasts.
 */
package com.app.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.core3.AppManager;
import app.crop2.CropHelper;
import app.crop2.ImagePicker;
import app.crop2.ShareCallback;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

import org.hybridsquad.android.library.CropFrom;

public class AlbumImagePicker implements ShareCallback {
  public final Activity activity;
  /**
   * Null until the first getPresenter call creates it; the same object is returned after that.
   */
  public ImagePicker config;
  public final Handler handler;
  public PickerCallback callback;
  public AlbumImagePicker(@NonNull AppCompatActivity activity,
                          @NonNull Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public void showMessage(String s) {
    // The message is shown after a decoded prefix, with duration argument 1.
    ToastUtils.showToastText(AppManager.application,
        decode(new byte[] {}, new byte[] {-35, -42}) + s, 1);
  }

  @Override
  public void onImagePicked(Uri uri) {
    // Images and files take the same path; a null callback drops the Uri silently.
    if (callback != null) {
      ((AlbumUriCallback) callback).onUriPicked(uri);
    }
  }

  @Override
  public void onFilePicked(Uri uri) {
    if (callback != null) {
      ((AlbumUriCallback) callback).onUriPicked(uri);
    }
  }

  @Override
  public void startActivityForResult2(Intent intent, int code) {
    try {
      activity.startActivityForResult(intent, code);
    } catch (ActivityNotFoundException e) {
      CropHelper.sendSourceImage(this, CropFrom.CropFromEditAttrib.getCropFrom());
    }
  }

  @Override
  public ImagePicker getPresenter() {
    if (config == null) {
      config = new ImagePicker(AppManager.application,
          "",
          decode(new byte[] {}, new byte[] {-36, -56}));
      config.outputPath = decode(new byte[] {}, new byte[] {-2, 54});
      // No preview, with circular cropping, for the output path decoded above.
      config.showPreview = false;
      config.circleCrop = true;
    }
    return config;
  }

  @Override
  public void onCancel() {
    ToastUtils.showToastText(AppManager.application,
        decode(new byte[] {}, new byte[] {93, -97}), 1);
  }

  @Override
  public Activity getActivity2() {
    return activity;
  }

  // XOR-decodes the bytes in place with a repeating key
  private static String decode(byte[] encoded, byte[] key) {
    // Applies the key bytes in turn, wrapping at the key length, and modifies the input array
    // before building the string.
    int keyIndex = 0;
    for (int i = 0; i < encoded.length; i++) {
      if (keyIndex >= key.length) {
        keyIndex = 0;
      }
      encoded[i] ^= key[keyIndex];
      keyIndex++;
    }
    return new String(encoded, StandardCharsets.UTF_8);
  }

  public interface PickerCallback {

  }
}
