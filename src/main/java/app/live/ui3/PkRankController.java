/*
 * Handles clip-processing events for EditorActivity. When the output path arrives, it logs the
 * path and, if the current fragment is a RecordEditFragment, posts a ScreenShotTask to that
 * fragment's main handler. Completion and progress events change no state.
 */
package app.live.ui3;

import com.beldetia.live.utils.CommonsSDK;

import app.share.RecordDialogFragment;
import app.share.RecordEditFragment;
import app.listeners.ScreenShotTask;
import app.main.EditorActivity;
import app.text.TextBuilder;
import app.audio4.VideoClipProcessor;

import java.nio.charset.StandardCharsets;

public class PkRankController implements VideoClipProcessor.ClipCallback {
    public final EditorActivity editorActivity;

    public PkRankController(EditorActivity editorActivity) {
        this.editorActivity = editorActivity;
    }

    // 按循环密钥逐字节异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        // Same cyclic-key decode as the other request classes: the key index wraps at the key
        // length and the data array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override // app.audio4.VideoClipProcessor.ClipCallback
    public void onComplete(boolean z) {
        xorDecode(new byte[]{}, new byte[]{-17, -128});
        xorDecode(new byte[]{}, new byte[]{22, -126});
    }

    @Override // app.audio4.VideoClipProcessor.ClipCallback
    public void onOutputPath(String str) {
        // The log line is a decoded prefix followed by the output path, passed to CommonsSDK.log
        // with a null second argument.
        CommonsSDK.log(TextBuilder.appendStrings(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-95, 8}), str), null);
        RecordDialogFragment recordDialogFragment = this.editorActivity.currentFragment;
        if (recordDialogFragment != null && (recordDialogFragment instanceof RecordEditFragment)) {
            RecordEditFragment recordEditFragment = (RecordEditFragment) recordDialogFragment;
            // Posting runs the screenshot task later on the handler's thread, not inside this
            // callback.
            recordEditFragment.mainHandler.post(new ScreenShotTask(recordEditFragment));
        }
    }

    // 在进度变化时调用
    @Override // app.audio4.VideoClipProcessor.ClipCallback
    public void onProgress(long j, long j2) {
    }
}
