package app.live.ui3;

import app.main.EditorActivity;
import app.widget.StickerTouchListener.TextListener;

public class SessionCallbackHolder implements TextListener {
    public final EditorActivity screen;

    public SessionCallbackHolder(EditorActivity session) {
        this.screen = session;
    }
}
