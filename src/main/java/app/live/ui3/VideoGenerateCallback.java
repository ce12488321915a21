/*
 * Listens to a short-video generate task started from the editor. On error it hides the loading
 * view, logs the message and code under a decoded tag and shows a toast. On success it logs both
 * task hash codes. Only if the finished task is still the editor's current generateTask does it
 * hide loading, pass on the built video info, finish the editor and store the task's output path
 * in the editor's media helper.
 */
package app.live.ui3;

import com.beldetia.shortvideo.ShortVideoGenerateManager;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;

import app.main.EditorActivity;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.live.ui2.UiUtils;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util3.AppState;
import le0.c_2;

public class VideoGenerateCallback implements ShortVideoGenerateManager.TaskListener {
   public final EditorActivity host;

   public VideoGenerateCallback(EditorActivity host) {
      this.host = host;
   }

   @Override
   public void onError(ShortVideoGenerateManager.VideoGenerateTask task, int code, String message) {
      this.host.dismissLoading();
      byte[] tagData = {};
      XorCodec codec = ChatUtils.decoderE;
      String tag = codec.decode(tagData, new byte[]{});
      StringBuilder builder = new StringBuilder();
      TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, message);
      AppUtils.logWithTag(tag, UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, builder, code));
      this.host.showToast(R.string.jfk);
   }

   @Override
   public void onSuccess(ShortVideoGenerateManager.VideoGenerateTask task) {
      byte[] tagData = {};
      XorCodec codec = ChatUtils.decoderE;
      AppUtils.logWithTag(codec.decode(tagData, new byte[]{}),
            codec.decode(new byte[]{}, new byte[]{})
            + this.host.generateTask.hashCode() + codec.decode(new byte[]{}, new byte[]{}) + task.hashCode());
      EditorActivity editorActivity = this.host;
      // The identity comparison ignores completions from a task that the editor no longer holds as
      // its generateTask.
      if (editorActivity.generateTask == task) {
         editorActivity.dismissLoading();
         VidInfo info = task.createVidInfo();
         // With no video info the editor stays open, but the output path below is still stored.
         if (info != null) {
            c_2.c().j(info);
            c_2.c().j(new AppState());
            this.host.finish();
         }

         BaseMediaHelper helper = this.host.editor;
         String path = task.processor.config.media.output.path;
         helper.b.g = path;
      }

   }
}
