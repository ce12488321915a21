package message;

import com.beldetia.letter.data.PureMsg;

/** Takes a letter-store message to be stored. */
public interface MessageListener {
    void onMessage(PureMsg msg);
}
