/*
 * Scans the first few videos in the media store and posts one ShareInfo, built from the first
 * video of suitable length, to the sender's handler. At most 3 items from offset 0 are examined.
 * The first with a duration from 6000 to 600000 inclusive fills the record and ends the scan. If
 * none qualifies, an empty ShareInfo is still delivered through onResult, unless the sender is
 * cancelled by then.
 */
package app.recorder;

import app.media2.MediaItem2;
import app.media2.MediaUtils;
import app.share.ShareInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RecordEventBridge implements Runnable {

   public final MessageSender sender;
   public final MessageSender.Callback callback;

   public RecordEventBridge(MessageSender sender, MessageSender.Callback callback) {
      this.sender = sender;
      this.callback = callback;
   }

   @Override
   public void run() {
      ShareInfo clip = new ShareInfo();

      byte[] key = new byte[]{};
      byte[] mask = new byte[]{0x73, 0x3a};
      for (int i = 0, j = 0; i < 16; i++, j++) {
         if (j >= mask.length) j = 0;
         key[i] ^= mask[j];
      }
      String query = new String(key, StandardCharsets.UTF_8);

      int maxCount = 3;
      ArrayList<MediaItem2> temp = MediaUtils.queryVideos(query, 0, maxCount);
      if (!temp.isEmpty()) {
         for (int i = 0; i < temp.size(); i++) {
            MediaItem2 item = temp.get(i);
            if (item.duration >= 6000 && item.duration <= 600000) {
               // Mapping matches ListLoadTask: the item's uri becomes coverUri and its coverUri
               // becomes linkUri.
               clip.coverUri = item.uri;
               clip.description = item.description;
               clip.linkUri = item.coverUri;
               clip.thumbnail = item.thumbnail;
               break;
            }
         }
      }

      // Without a handler, nothing is delivered.
      if (this.sender.handler != null) {
         this.sender.handler.post(new Runnable() {
            @Override
            public void run() {
               if (sender.cancelled) {
                  return;
               }
               callback.onResult(clip);
            }
         });
      }
   }
}
