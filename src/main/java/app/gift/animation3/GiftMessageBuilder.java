/*
 * Builds the one-line text that announces a gift. It picks one of two string resources from the
 * AnimationConfig's gift state: a sender-only form, or a sender-to-receiver form. In the two-party
 * form, any name longer than nine characters is cut to nine and followed by a suffix built by
 * decode, which XORs a byte array against a repeating key.
 */
package app.gift.animation3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import animation.AnimationConfig;
import app.gift.data.GiftData;
import app.res.ResourceProvider;

public class GiftMessageBuilder {

    public static String buildGiftMessage(@NonNull AnimationConfig config, boolean hasReceiver) {
        GiftData state = config.getState();
        // With no gift state there is nothing to name, so the method returns an empty string
        // instead of null.
        if (state == null) return "";
        CommonsSDK.GiftType type = state.type;

        String message = "";
        // && binds tighter than ||, so this reads as (COMMON and no receiver) or empty receiver
        // name. A null or empty receiver name therefore always takes the sender-only form, which
        // also keeps getExtraName().length() below from running on null.
        if (type == CommonsSDK.GiftType.COMMON && !hasReceiver || TextUtils.isEmpty(config.getExtraName())) {
            //普通礼物或无接收者
            if (config.getInfoName() != null) {
                message = ResourceProvider.getInstance().getFormattedString(
                        R.string.dbj,
                        config.getInfoName(),
                        state.displayName
                );
            }
        } else {
            //其他礼物赠与
            if (config.getInfoName() != null) {
                // A name longer than nine characters keeps its first nine and gains the decoded
                // suffix, so a twelve-character name becomes nine characters plus the suffix. A
                // name of exactly nine characters is used as is.
                message = ResourceProvider.getInstance().getFormattedString(
                        R.string.dbk,
                        config.getInfoName().length() > 9 ? config.getInfoName().substring(0, 9) + decode(new byte[]{(byte) -37, (byte) -98, (byte) -37}, new byte[]{(byte) -11, (byte) -80}) : config.getInfoName(), //发送者昵称
                        state.displayName, //礼物名称
                        config.getExtraName().length() > 9 ? config.getExtraName().substring(0, 9) + decode(new byte[]{(byte) -11, (byte) 62, (byte) -11}, new byte[]{(byte) -37, (byte) 16}) : config.getExtraName()
                );
            }
        }
        // The message stays empty when the sender name is null, so callers get an empty string
        // rather than a partial message.
        return message;
    }

    // 以密钥循环异或解出字符串
    private static String decode(byte[] data, byte[] key) {
        // Walks data once, XORing each byte with key[keyIndex] and wrapping keyIndex back to zero
        // at the key length. It overwrites data in place and reads the result as UTF-8.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
