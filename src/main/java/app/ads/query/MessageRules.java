/*
 * Static checks decide whether a chat message may be shown. A message must have version at most 1
 * and a channel name equal to one of eleven decoded names, with channel type 1 to 15. For types 6
 * and 7 it also needs a non-null body whose code lies in a type-specific range. Two static flags,
 * muted and vibrating, are also kept here.
 */
package app.ads.query;

import android.text.TextUtils;

import com.beldetia.letter.message.rong.LetterMsg;

import app.codec.Codecs;
import app.crypto.Strings;
import app.ui13.ChatMessage;

public class MessageRules {

    /**
     * For type 1 the answer comes from LetterMsg; for type 4 the code must lie in 1048577 to
     * 1048653 inclusive; every other type returns false.
     */
    public static boolean isShowable(int messageType, int code) {
        if (messageType == 1) {
            return LetterMsg.isSupported(code);
        } else if (messageType == 4) {
            if (code >= 1048577) {
                return code <= 1048653;
            } else {
                return false;
            }
        }
        return false;
    }



    public static boolean muted = false;
    public static boolean vibrating = false;



    public static boolean isValidChannel(String channelName, int channelType) {
        Strings decoder = Codecs.strings;
        boolean match1 = TextUtils.equals(channelName, decoder.decode(new byte[]{(byte) 0x96}, new byte[]{}));
        boolean match2 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match3 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match4 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match5 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match6 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match7 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match8 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match9 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match10 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        boolean match11 = TextUtils.equals(channelName, decoder.decode(new byte[]{}, new byte[]{}));
        // All eleven comparisons are evaluated before the combined test, so every decode runs on
        // each call.
        boolean isIncoming = false;
        if (match1 || match2 || match3 || match4 || match5 || match6 || match7
                || match8 || match9 || match10 || match11) {
            isIncoming = true;
        }
        if (!isIncoming) {
            return false;
        } else {
            // A matching name still fails outside channel types 1 to 15; e.g. type 16 returns
            // false.
            return channelType >= 1 && channelType <= 15;
        }
    }

    /**
     * Accepts 1 through 7; 0 and negative codes fail.
     */
    public static boolean isValidCode7(int code) {
        return code <= 7 && code > 0;
    }

    /**
     * Accepts 1 through 3; 0 and negative codes fail.
     */
    public static boolean isValidCode3(int code) {
        return code <= 3 && code > 0;
    }

    public static boolean shouldShow(ChatMessage message) {
        if (message == null) {
            return false;
        }
        // Rejects any message whose version is above 1; e.g. version 2 returns false, while
        // versions 0 and 1 pass this step.
        if (!(1 >= message.version)) {
            return false;
        }
        if (!isValidChannel(message.channel, message.channelType)) {
            return false;
        }
        // Types 6 and 7 must carry their own body with a code in range; every other type that
        // passed the channel check is accepted without a body check.
        if (message.channelType == 6) {
            if (message.typeSixBody == null) {
                return false;
            }
            return isValidCode7(message.typeSixBody.code);
        } else if (message.channelType == 7) {
            if (message.typeSevenBody == null) {
                return false;
            }
            return isValidCode3(message.typeSevenBody.code);
        } else {
            return true;
        }
    }

}
