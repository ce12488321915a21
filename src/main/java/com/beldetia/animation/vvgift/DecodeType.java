package com.beldetia.animation.vvgift;

/** How a gift animation's video is decoded: HARD uses the device's MediaCodec decoders when they support it. */
public enum DecodeType {
    HARD
}
