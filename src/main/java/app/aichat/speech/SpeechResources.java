/*
 * Static helpers that close speech SDK objects and rewind audio streams. Each one catches any
 * exception and logs it under TAG instead of throwing, so callers can release resources without
 * their own try blocks. The close helpers for the synthesizer, config and stream skip null.
 * closeResult and setStreamPosition call straight through, so a null argument raises an exception
 * that is caught and logged.
 */
package app.aichat.speech;

import app.text.TextBuilder;

import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;

import java.nio.charset.StandardCharsets;

public class SpeechResources {
    /**
     * Computed once when the class loads and used as the log tag by every helper below.
     */
    public static final String TAG = decode(new byte[]{12, -118, 30, -77, 40, -90, 46, -85, 24, -73, 36, -81, 62}, new byte[]{77, -61});

    /**
     * There is no null check, so a null result is reported through the logged exception rather
     * than thrown.
     */
    public static void closeResult(SpeechSynthesisResult result) {
        try {
            result.close();
        } catch (Exception e) {
            TextBuilder.logError(new StringBuilder(), decode(new byte[]{43, -67, 42, -83, 53, -84, 26, -76, 54, -85, 60, -30, 121}, new byte[]{89, -40}), e, TAG);
        }
    }

    /**
     * Null is ignored, so it is harmless to call this when the synthesizer was never created.
     */
    public static void closeSynthesizer(SpeechSynthesizer synthesizer) {
        if (synthesizer != null) {
            try {
                synthesizer.close();
            } catch (Exception e) {
                TextBuilder.logError(new StringBuilder(), decode(new byte[]{102, -4, 123, -15, 125, -32, 102, -20, 111, -32, 103, -58, 121, -22, 102, -32, 47, -91}, new byte[]{21, -123}), e, TAG);
            }
        }
    }

    /**
     * Null is ignored in the same way as for the synthesizer.
     */
    public static void closeConfig(SpeechConfig config) {
        if (config != null) {
            try {
                config.close();
            } catch (Exception e) {
                TextBuilder.logError(new StringBuilder(), decode(new byte[]{112, -84, 109, -95, 107, -80, 112, -68, 121, -80, 64, -70, 109, -77, 106, -78, 64, -71, 108, -90, 102, -17, 35}, new byte[]{3, -43}), e, TAG);
            }
        }
    }

    /**
     * Null is ignored, so this can be called on a stream that may not exist.
     */
    public static void closeStream(AudioDataStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                TextBuilder.logError(new StringBuilder(), decode(new byte[]{80, -4, 81, -19, 66, -27, 96, -28, 76, -5, 70, -78, 3}, new byte[]{35, -120}), e, TAG);
            }
        }
    }

    /**
     * Moves the read position of the stream; SpeakTextTask passes 0 to rewind it before queuing.
     */
    public static void setStreamPosition(AudioDataStream stream, int position) {
        try {
            stream.setPosition(position);
        } catch (Exception e) {
            TextBuilder.logError(new StringBuilder(), decode(new byte[]{-54, 72, -53, 89, -40, 81, -23, 83, -54, 72, -48, 83, -41, 6, -103}, new byte[]{-71, 60}), e, TAG);
        }
    }

    // Decodes a string masked by XOR with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
