/*
 * Turns one animation's outcome into an analytics LogEvent plus a log line. Playback parameters
 * come from the result when it is an AnimationSettings, and fixed defaults are used otherwise.
 * Names come from a GiftData state when present. Every field is added under a key produced by
 * CryptoTables.decoder, with null strings replaced by empty text. The public fields stickerId and
 * enabled are read at report time and copied into each event.
 */
package animation2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;

import app.animation.player.AnimationData;
import app.animation.player.AnimationSettings;
import app.animation.player.PlayResult;
import app.crypto.Strings;
import app.gift.data.GiftData;
import app.log3.LogHelper;
import app.log4.LogEvent;
import app.model13.ResultData;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 动画播放结果上报器
 */
public class AnimationReporter {
    /**
     * 贴纸ID
     */
    public String stickerId;
    /**
     * 是否启用
     */
    public boolean enabled;

    static {
        // Runs once at class load. Each byte of data is XORed with key[j], where j wraps to 0 on
        // reaching the key length, and the bytes are turned into a UTF-8 String.
        byte[] data = {};
        byte[] key = {0, 0};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * 上报动画执行状态
     *
     * @param data   动画数据
     * @param result 播放结果
     */
    public void report(@NonNull AnimationData data, PlayResult result) {
        // Every local is assigned in both branches below, so each event carries the same set of
        // keys whichever branch runs.
        int animationStatus;
        float scale;
        int startFrame;
        float offsetX;
        float offsetY;
        int mode;
        int visibleFlag;
        int loopingFlag;
        int loopCount;
        int endFrame;

        // 如果结果是动画设置类型，从设置中提取参数
        if (result instanceof AnimationSettings) {
            // Booleans are sent as numbers. Status is 2 when settings.enabled is true and 1
            // otherwise. The repeat and visible flags become 1 or 0.
            AnimationSettings settings = (AnimationSettings) result;
            animationStatus = settings.enabled ? 2 : 1;
            scale = settings.scale;
            startFrame = settings.startFrame;
            offsetX = settings.offsetX;
            offsetY = settings.offsetY;
            endFrame = settings.endFrame;
            loopCount = settings.maxLoops;
            loopingFlag = settings.repeat ? 1 : 0;
            visibleFlag = settings.visible ? 1 : 0;
            mode = settings.mode;
        } else {
            // Without AnimationSettings, status 2 and looping and visible flags of 1 are reported,
            // and every numeric parameter is 0.
            mode = 0;
            animationStatus = 2;
            scale = 0.0F;
            startFrame = 0;
            offsetX = 0.0F;
            offsetY = 0.0F;
            endFrame = 0;
            loopCount = 0;
            loopingFlag = 1;
            visibleFlag = 1;
        }
        String resourceType = data.messageType;
        Strings decoder = CryptoTables.decoder;
        // TextUtils.equals accepts null, so a null messageType gives false here, and the type is
        // reported as 1 further down.
        boolean matchesType = TextUtils.equals(resourceType, decoder.decode(new byte[]{}, new byte[]{}));
        ResultData resultData = data.getState();
        String animationName;
        String userName;
        // Names are read only from a GiftData state. Any other state, or null, leaves both null,
        // and they are written as empty strings.
        if (resultData != null && resultData instanceof GiftData) {
            GiftData giftData = (GiftData) resultData;
            animationName = giftData.animationName;
            userName = giftData.userName;
        } else {
            animationName = null;
            userName = null;
        }

        // 提取动画数据信息
        Object extraData = data.data;
        String empty = "";
        // extraInfo goes only into the log line, not into the event.
        String extraInfo = extraData != null ? extraData.toString() : "";

        // 构建上报数据
        LogEvent event = LogEvent.create(decoder.decode(new byte[]{}, new byte[]{}));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), animationName == null ? "" : animationName);
        String positionKey = decoder.decode(new byte[]{}, new byte[]{});
        // Only null-checked here. A null position is stored as an empty string.
        String position = androidx.appcompat.view.menu.a_2.h(0, "");
        event.putString(positionKey, position == null ? "" : position);
        String urlKey = decoder.decode(new byte[]{}, new byte[]{});
        String url = data.tag;
        event.putString(urlKey, url == null ? "" : url);
        String resourceIdKey = decoder.decode(new byte[]{}, new byte[]{});
        String resourceId = data.name;
        event.putString(resourceIdKey, resourceId == null ? "" : resourceId);
        String enabledKey = decoder.decode(new byte[]{}, new byte[]{});
        int enabledValue = enabled ? 1 : 0;
        // Ints go straight into event.params, while strings go through putString after null
        // replacement.
        event.params.put(enabledKey, Integer.valueOf(enabledValue));
        String channelKey = decoder.decode(new byte[]{}, new byte[]{});
        int channel = data.flags;
        event.params.put(channelKey, Integer.valueOf(channel));
        String stickerKey = decoder.decode(new byte[]{}, new byte[]{});
        String sticker = stickerId;
        event.putString(stickerKey, sticker == null ? "" : sticker);
        String typeKey = decoder.decode(new byte[]{}, new byte[]{});
        // The type is 2 when messageType matched the decoded string above, and 1 otherwise.
        int typeValue = matchesType ? 2 : 1;
        event.params.put(typeKey, Integer.valueOf(typeValue));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), userName == null ? "" : userName);
        String codeKey = decoder.decode(new byte[]{}, new byte[]{});
        // result is dereferenced here, so a null result throws NullPointerException even though it
        // took the default branch above.
        int code = result.code;
        event.params.put(codeKey, Integer.valueOf(code));
        String statusKey = decoder.decode(new byte[]{}, new byte[]{});
        event.params.put(statusKey, Integer.valueOf(animationStatus));
        String scaleKey = decoder.decode(new byte[]{}, new byte[]{});
        // Floats are sent as their string form, for example scale 1.5F gives "1.5" and the default
        // 0.0F gives "0.0".
        String scaleText = "" + scale;
        event.putString(scaleKey, scaleText == null ? "" : scaleText);
        String startFrameKey = decoder.decode(new byte[]{}, new byte[]{});
        event.params.put(startFrameKey, Integer.valueOf(startFrame));
        String offsetXKey = decoder.decode(new byte[]{}, new byte[]{});
        String offsetXText = "" + offsetX;
        event.putString(offsetXKey, offsetXText == null ? "" : offsetXText);
        String offsetYKey = decoder.decode(new byte[]{}, new byte[]{});
        String offsetYText = "" + offsetY;
        event.putString(offsetYKey, offsetYText != null ? offsetYText : empty);
        String endFrameKey = decoder.decode(new byte[]{}, new byte[]{});
        event.params.put(endFrameKey, Integer.valueOf(endFrame));
        String loopCountKey = decoder.decode(new byte[]{}, new byte[]{});
        event.params.put(loopCountKey, Integer.valueOf(loopCount));
        String loopingKey = decoder.decode(new byte[]{}, new byte[]{});
        event.params.put(loopingKey, Integer.valueOf(loopingFlag));
        String visibleKey = decoder.decode(new byte[]{}, new byte[]{});
        event.params.put(visibleKey, Integer.valueOf(visibleFlag));
        String modeKey = decoder.decode(new byte[]{}, new byte[]{});
        f0_2.l(mode, event.params, modeKey, event);

        // 输出日志
        String logTag = decoder.decode(new byte[]{}, new byte[]{});
        // The log line is a decoded prefix followed by the numeric result code. For example, code
        // 3 appends "3".
        StringBuilder builder = new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(result.code);
        // The builder and extraInfo are passed to TextBuilder.appendDecoded, and
        // LogHelper.writeLog writes the returned text under the decoded tag with the flag true.
        LogHelper.writeLog(logTag, TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, extraInfo), true);
    }
}
