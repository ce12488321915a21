/*
 * Turns one picked image Uri into an ImageUriInfo, named from its last path segment plus a decoded
 * suffix and stamped with the current time. It uploads it as a single-item list through the host
 * owner's presenter, and does nothing when the fragment has no host.
 */
package com.app.album;

import android.net.Uri;

import app.click2.AlbumFragmentListener;
import app.codec.Codecs;
import app.crypto.XorCodec;

import com.beldetia.common.common.ImageUriInfo;

import java.util.ArrayList;

public class AlbumUriCallback implements AlbumImagePicker.PickerCallback {

  public final AlbumFragment fragment;
  public AlbumUriCallback(AlbumFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Called by AlbumImagePicker for both picked images and picked files.
   */
  public void onUriPicked(Uri uri) {
    ImageUriInfo uriInfo = new ImageUriInfo();
    String lastPathSegment = uri.getLastPathSegment();
    XorCodec codec = Codecs.xorCodec;
    uriInfo.name = lastPathSegment + codec.decode(new byte[] {}, new byte[] {});
    uriInfo.uri = uri;
    uriInfo.path = uri.getPath();
    uriInfo.label = codec.decode(new byte[] {}, new byte[] {});
    uriInfo.path = codec.decode(new byte[] {}, new byte[] {});
    // Time is the wall-clock milliseconds at the moment of picking.
    uriInfo.time = System.currentTimeMillis();
    if (fragment.host != null) {
      // The host is cast to this listener type to reach owner.presenter.
      AlbumFragmentListener hostImpl = (AlbumFragmentListener) fragment.host;
      ArrayList<ImageUriInfo> infos = new ArrayList<>();
      infos.add(uriInfo);
      hostImpl.owner.presenter.uploadImages(infos);
    }
  }
}
