package binding;

import java.util.ArrayList;
import java.util.List;

import app.ads.query.LetterMsgListener;
import app.ads.query.MsgEventListener;

/** Hands a caller the letter manager's lists of group letter listeners and of message event listeners. */
public class ListenerBinding {
    public List<LetterMsgListener> callbacks;
    public ArrayList<MsgEventListener> listeners;
}
