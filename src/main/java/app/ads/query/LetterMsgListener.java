/*
 * Callback contract for incoming group, letter, base and note-letter messages; along with the
 * message, each method gets int values named left or source, chosen by the caller.
 */
package app.ads.query;

import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;

public interface LetterMsgListener {

    void onGroupMsg(GroupMsg message, int left);

    void onLetterMsg(LetterMsg message, int left);


    void onBaseMsg(BaseMsg message, int left, int source);

    void onNoteLetterMsg(NoteLetterMsg msg, int source);

}
