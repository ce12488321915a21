package msglisten;

import com.beldetia.letter.data.PureMsg;

/** Takes a letter-store message that has arrived, to be stored and announced. */
public interface PureMsgListener {
    void onPureMsg(PureMsg msg);
}
