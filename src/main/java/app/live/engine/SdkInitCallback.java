/*
 * Receives the Zego SDK start-up result. On success it returns at once without notifying the
 * listener. On a non-zero code it builds text from the code and both SDK version strings, then
 * hands the code with a null engine to the listener, which must be a RoomEnterTask.
 */
package app.live.engine;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;

import app.crypto.XorCodec;
import app.livestream.ResultListener;
import app.livestream.RoomEnterTask;
import app.text.TextBuilder;
import app.util.CryptoTables;

/**
 * @name: SdkInitCallback
 * @desc: Zego SDK 自身初始化回调
 */
public class SdkInitCallback implements IZegoInitSDKCompletionCallback {
    public final ResultListener listener;

    public SdkInitCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInitSDK(int errorCode) {
        // Both version strings are read before the success check, so they are fetched on every
        // call.
        String version = ZegoLiveRoom.version();
        String version2 = ZegoLiveRoom.version2();

        if (errorCode == 0) {
            return;
        }

        // The pieces go in this order, all through the shared default codec: error code, version,
        // version2, then a closing segment.
        StringBuilder sb = new StringBuilder();
        XorCodec codec = CryptoTables.defaultCodec;
        TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{-13, 10}, sb, errorCode);

        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, sb, version);

        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, sb, version2);

        TextBuilder.appendDecoded(codec, new byte[]{93}, new byte[]{}, sb);

        if (listener != null) {
            ((RoomEnterTask) listener).enter(errorCode, null);
        }
    }
}
