/*
 * Copies an AnimationData's values into a builder, and writes a caller's message through LogHelper
 * with a fixed text that depends on a debug flag.
 */
package app.animation.player;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import app.dialog15.DebugFlags;
import app.log3.LogHelper;

public class AnimationDataBinder
{
/**
 * Normalizes the source while copying. A null extra is replaced in the source itself by an empty
 * AnimationInfo, and info and state go through their lazy getters. After the call, the source and
 * the builder share the same non-null extra, info and state objects. Type, gold, messageType,
 * star, key and content are not copied.
 */
public static void bind(@NonNull final AnimationData animationData, @NonNull final AnimationData.AnimationDataBuilder animationDataBuilder) {
    animationDataBuilder.setName(animationData.name);
    animationDataBuilder.setFlags(animationData.flags);
    animationDataBuilder.setWidth(animationData.width);
    animationDataBuilder.setHeight(animationData.height);
    animationDataBuilder.setDuration(animationData.duration);
    animationDataBuilder.setTag(animationData.tag);
    if (animationData.extra == null) {
        animationData.extra = new AnimationInfo();
    }
    animationDataBuilder.setExtra(animationData.extra);
    animationDataBuilder.setInfo(animationData.getInfo());
    animationDataBuilder.setAnimation(animationData.getAnimation());
    animationDataBuilder.setState(animationData.getState());
    animationDataBuilder.setData(animationData.data);
}

/**
 * Logs s together with a text built by XORing bytes with a two-byte key; the key differs with
 * DebugFlags.enabled. Both branches pass true as the last argument to LogHelper.
 */
public static void play(final String s) {
    if (!DebugFlags.enabled) {
        byte[] b = new byte[0];
        byte[] bkey = new byte[]{(byte) 185, (byte) 18};
        for (int i = 0; i < b.length; ++i) {
            b[i] = (byte)(b[i] ^ bkey[i % bkey.length]);
        }
        LogHelper.logMessageWithTrace(s, new String(b, StandardCharsets.UTF_8), true);
    }
    else {
        byte[] b = new byte[0];
        byte[] bkey = new byte[]{(byte)69, (byte)187};
        for (int i = 0; i < b.length; ++i) {
            b[i] = (byte)(b[i] ^ bkey[i % bkey.length]);
        }
        LogHelper.logMessageWithTrace(s, new String(b, StandardCharsets.UTF_8), true);
    }
}
}
