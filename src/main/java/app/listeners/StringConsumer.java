/*
 * A String Consumer bound to a QrSharePageFragment whose accept discards every value, so handing
 * it out acts as a no-op callback.
 */
package app.listeners;

import androidx.core.util.Consumer;

import app.share.QrSharePageFragment;

public class StringConsumer implements Consumer<String> {
    public final QrSharePageFragment owner;
    
    public StringConsumer(QrSharePageFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void accept(String s) {
        // The value is ignored.
    }
}
