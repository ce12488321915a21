package report;

import com.beldetia.letter.data.PureMsg;

/** Records a received system message into the letter store. */
public interface MessageRecorder {
    void record(PureMsg msg);
}
