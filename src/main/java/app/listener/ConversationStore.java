package app.listener;

import android.view.View;

/** A binding's click listener: hands each click on to the binding with the id it was made for. */
public final class ConversationStore implements View.OnClickListener {

    public interface ClickHandler {
        void handleClick(int id, View view);
    }

    public final ClickHandler handler;
    public final int id;

    public ConversationStore(ClickHandler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        handler.handleClick(id, view);
    }
}
