/*
 * A Runnable that synthesizes one piece of text, either plain or SSML, through a speech
 * synthesizer. When synthesis completes, it rewinds the audio stream and queues it on the
 * presenter for playback if the play checkbox is checked, and otherwise closes it. The synthesis
 * result is then closed, and any exception is caught and handed to a logging call, so run never
 * throws.
 */
package app.aichat.speech;

import androidx.media3.common.f0_2;

import com.galvatix.video.chat.presenter.aichat.AIChatPresenter;
import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;

import java.nio.charset.StandardCharsets;

public class SpeakTextTask implements Runnable {
    public final AIChatPresenter presenter;

    public final SpeechSynthesizer synthesizer;

    public final String text;

    public final boolean ssml;

    /**
     * The ssml flag comes before the text in the argument order.
     */
    public SpeakTextTask(AIChatPresenter presenter, SpeechSynthesizer synthesizer, boolean ssml, String text) {
        this.presenter = presenter;
        this.synthesizer = synthesizer;
        this.ssml = ssml;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // With no synthesizer there is nothing to speak, so the task ends silently.
            if (synthesizer == null) {
                return;
            }
            SpeechSynthesisResult speechSynthesisResult = null;
            if (ssml) {
                speechSynthesisResult = synthesizer.SpeakSsml(text);
            } else {
                speechSynthesisResult = synthesizer.SpeakText(text);
            }
            if (speechSynthesisResult == null) {
                return;
            }
            // Only a completed synthesis produces an audio stream; any other reason goes straight
            // to closing the result.
            if (speechSynthesisResult.getReason() == ResultReason.SynthesizingAudioCompleted) {
                AudioDataStream audioDataStream = AudioDataStream.fromResult(speechSynthesisResult);
                if (audioDataStream != null) {
                    // The stream is set to position 0 so whoever reads it starts from the first
                    // audio byte.
                    SpeechResources.setStreamPosition(audioDataStream, 0);
                    // When checked, ownership of the stream passes to presenter.audioStreams;
                    // otherwise it is closed here because nothing else holds it.
                    if (presenter.playCheckBox.isChecked()) {
                        presenter.audioStreams.offer(audioDataStream);
                    } else {
                        SpeechResources.closeStream(audioDataStream);
                    }
                }
            }
            // The result is closed whatever its reason, but only if no exception was thrown above.
            SpeechResources.closeResult(speechSynthesisResult);
        } catch (Exception e) {
            // Any failure during synthesis is caught here, and the exception is passed to f0_2.u
            // with two fixed strings.
            f0_2.u(new StringBuilder(), decode(new byte[]{-44, -17, -124, -39, -107, -41, -96, -39, -116, -56, -44, -39, -50, -100}, new byte[]{-12, -68}), e, decode(new byte[]{0, -66, 2, -97, 32, -125, 17, -123, 36, -124, 36, -103, 53, -110, 51}, new byte[]{65, -9}));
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
