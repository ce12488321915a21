/*
 * Runnable that passes recognizer to KeywordRecognizer.f.add and then calls KeywordRecognizer.c
 * with owner and the value from recognizer.c, not owner.c. If that call reports failure,
 * Contracts.throwIfFail throws.
 */
package speech.dispatch;

import com.microsoft.cognitiveservices.speech.KeywordRecognizer;
import com.microsoft.cognitiveservices.speech.util.Contracts;

public class KeywordAddAndStop implements Runnable {
    public final KeywordRecognizer owner;
    public final KeywordRecognizer recognizer;

    public KeywordAddAndStop(KeywordRecognizer recognizer, KeywordRecognizer recognizer2) {
        this.owner = recognizer;
        this.recognizer = recognizer2;
    }

    @Override
    public void run() {
        KeywordRecognizer.f.add(this.recognizer);
        Contracts.throwIfFail(KeywordRecognizer.c(this.owner, this.recognizer.c.getValue()));
    }
}
