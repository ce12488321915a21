package store;

import com.beldetia.letter.data.PureMsg;

/** Saves a sent letter into the letter store. */
public interface MsgSaver {
    void save(PureMsg msg);
}
