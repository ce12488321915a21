/*
 * Runnable that passes recognizer to KeywordRecognizer.f.add and then calls KeywordRecognizer.b
 * with owner and the value from recognizer.c, not owner.c. If that call reports failure,
 * Contracts.throwIfFail throws.
 */
package speech.dispatch;

import com.microsoft.cognitiveservices.speech.KeywordRecognizer;
import com.microsoft.cognitiveservices.speech.util.Contracts;

public class KeywordAddAndStart implements Runnable {
    public final KeywordRecognizer owner;
    public final KeywordRecognizer recognizer;

    public KeywordAddAndStart(KeywordRecognizer recognizer, KeywordRecognizer recognizer2) {
        this.owner = recognizer;
        this.recognizer = recognizer2;
    }

    @Override
    public void run() {
        KeywordRecognizer.f.add(this.recognizer);
        Contracts.throwIfFail(KeywordRecognizer.b(this.owner, this.recognizer.c.getValue()));
    }
}
