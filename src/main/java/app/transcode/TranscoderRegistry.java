/*
 * Holds a HashMap from TypeKey to transcoders, created empty for each instance, plus one shared
 * TypeKey constant in GET_KEY.
 */
package app.transcode;

import java.util.HashMap;
import java.util.Map;

import app.keys.TypeKey;

public class TranscoderRegistry {
    public static final TypeKey GET_KEY = new TypeKey();
    public final Map<TypeKey, ResourceTranscoder<?, ?>> transcoders = new HashMap<>();
}
