/*
 * Holds a single mutable LetterMsg reference, with nothing else.
 */
package app.letter2;

import com.beldetia.letter.message.rong.LetterMsg;

public class LetterRecord {

    public LetterMsg letterMsg;
}
