package app.live.ui3;

import app.main.EditorActivity;
import app.widget.StickerTouchListener.DeleteListener;

public class SessionListenerHolder implements DeleteListener {
    public final EditorActivity screen;

    public SessionListenerHolder(EditorActivity session) {
        this.screen = session;
    }
}
