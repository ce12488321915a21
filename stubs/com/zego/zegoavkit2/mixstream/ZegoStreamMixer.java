// Stand-in for the Zego live-video SDK's stream mixer (com.zego.zegoavkit2), which no registry
// serves. It mixes no media: it checks a request, keeps the current mix of each mix id (an empty
// input list ends it), and reports on the main thread the outputs and which inputs are not
// published in this process.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.HashMap;
import java.util.Map;

public class ZegoStreamMixer {
    public static final int ERROR_NO_INPUT_STREAM = 1;
    public static final int ERROR_INVALID_CONFIG = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, ZegoMixStreamConfig> mixes = new HashMap<>();
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    // Returns the request's sequence number, or -1 when the request is refused.
    public int mixStreamEx(ZegoMixStreamConfig config, String mixStreamId) {
        if (config == null || TextUtils.isEmpty(mixStreamId)) {
            return -1;
        }
        ZegoMixStreamResultEx result = new ZegoMixStreamResultEx();
        int errorCode = 0;
        if (config.inputStreamList == null || config.inputStreamList.length == 0) {
            mixes.remove(mixStreamId);
        } else if (config.outputWidth <= 0 || config.outputHeight <= 0) {
            errorCode = ERROR_INVALID_CONFIG;
        } else {
            for (ZegoMixStreamInfo input : config.inputStreamList) {
                if (input != null && !ZegoLiveRoom.isPublished(input.streamID)) {
                    result.nonExistInputList.add(input.streamID);
                }
            }
            if (result.nonExistInputList.size() == config.inputStreamList.length) {
                errorCode = ERROR_NO_INPUT_STREAM;
            } else {
                mixes.put(mixStreamId, config);
                if (config.outputList != null) {
                    for (ZegoMixStreamOutput output : config.outputList) {
                        ZegoMixStreamOutputResult outputResult = new ZegoMixStreamOutputResult();
                        if (output.isUrl) {
                            outputResult.streamID = mixStreamId;
                            outputResult.rtmpList.add(output.target);
                        } else {
                            outputResult.streamID = output.target;
                        }
                        result.outputList.add(outputResult);
                    }
                }
            }
        }
        final int code = errorCode;
        final IZegoMixStreamExCallback target = callback;
        if (target != null) {
            handler.post(() -> target.onMixStreamExConfigUpdate(code, mixStreamId, result));
        }
        return mixes.size();
    }
}
