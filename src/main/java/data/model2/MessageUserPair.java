/*
 * Immutable-by-convention pair tying one LetterMsg to the UserInfo it belongs with.
 */
package data.model2;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;

public class MessageUserPair {
    public LetterMsg message;

    public UserInfo user;
    public MessageUserPair(LetterMsg rongIMChat, UserInfo userInfo) {
        this.message = rongIMChat;
        this.user = userInfo;
    }
}
