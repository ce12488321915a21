/*
 * Receives the sticker list result for the sticker camera. The loading flag is cleared at once on
 * the calling thread, and the rest runs on the main handler. On code 1 with a
 * StickerListRequest.Result, the fragment's list is replaced by the result's stickers, a
 * blank-named item is put at the front, and an attached sticker dialog is refreshed with the new
 * list.
 */
package app.share;

import androidx.fragment.app.Fragment;

import com.beldetia.show.pages.photo.camera.face.StickerBean;

import message.StickerListRequest;
import app.effect.StickerDialogFragment;
import app.effect.StickerItem;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class StickerAddCallback
  implements ResultCallback
{
  public final StickerCameraFragment owner;
  
  public StickerAddCallback(StickerCameraFragment paramStickerCameraFragment)
  {
    this.owner = paramStickerCameraFragment;
  }
  
  @Override
  public void onResult(final int paramInt, final Object paramObject)
  {
    // The flag is reset before posting and regardless of the result code.
    this.owner.isLoadingStickersFlag.set(false);
    this.owner.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if ((paramInt == 1) && (paramObject != null) && ((paramObject instanceof StickerListRequest.Result)))
        {
          StickerAddCallback.this.owner.stickerList = ((StickerListRequest.Result)paramObject).stickers;
          StickerBean localStickerBean = new StickerItem();
          localStickerBean.name = "";
          // The id is built by XORing each byte of encoded with key, cycling through key from
          // index 0, then reading the bytes as UTF-8.
          byte[] encoded = { -91 };
          byte[] key = { -107, -32 };
          int i = 0;
          for (int j = 0; j < 1; j++)
          {
            if (i >= 2) {
              i = 0;
            }
            encoded[j] ^= key[i];
            i++;
          }
          localStickerBean.id = new String(encoded, StandardCharsets.UTF_8);
          ((List)StickerAddCallback.this.owner.stickerList).add(0, localStickerBean);
          StickerCameraFragment localStickerCameraFragment = StickerAddCallback.this.owner;
          List<StickerItem> localList = localStickerCameraFragment.stickerList;
          Fragment localFragment = localStickerCameraFragment.stickerDialog;
          // The dialog is refreshed only if it exists and is added, the list is non-empty and the
          // activity is alive. Otherwise the new list is kept only in stickerList.
          if ((localFragment != null) && (localFragment.isAdded()) && (localList != null) && (!localList.isEmpty()) && (localStickerCameraFragment.isActivityAlive()))
          {
            StickerDialogFragment localStickerDialogFragment = localStickerCameraFragment.stickerDialog;
            localStickerDialogFragment.stickers = localList;
            localStickerDialogFragment.refreshPages();
          }
        }
      }
    });
  }
}
