/*
 * Turns chat-room data into display text: it highlights a substring, builds the colored join-room
 * line for a TextView, formats counts, durations and large numbers into short strings, sizes a
 * bottom panel, and builds a top-aligned custom Toast. It also maps many message-content types to
 * a sender id, name and text packed into a PageInfo. All methods are static and share no fields.
 * Several fixed strings are rebuilt at run time by XOR-ing a byte array with a repeating two-byte
 * mask and decoding the result as UTF-8. The join-room method also writes size and anti-alias
 * settings into the shared CommonsSDK.textPaint.
 */
package app.chat.text;

import android.app.Application;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;

import com.app.immsg.msg.AudioInteractMsgContent;
import com.app.immsg.msg.BeameMoticonsMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatMultiMediaMsgContent;
import com.app.immsg.msg.FollowActressMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GuideFollowMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.NewUserGiftMsgContent;
import com.app.immsg.msg.PraiseCountMsgContent;
import com.app.immsg.msg.PraiseMsgContent;
import com.app.immsg.msg.ShareVideoMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.TreasureboxMsgContent;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.livechat.PageInfo;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.crash.ViewUtils;

import app.core3.AppManager;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.res.ResourceProvider;

import app.text.TextBuilder;

/**
 * Stateless holder of static helpers; nothing needs to be called in any particular order.
 */
public class ChatTextUtils {
    /**
     * Colors and bolds the range that starts at offset i2 and is i3 characters long, so i2 + i3
     * must not exceed str.length(), or setSpan throws IndexOutOfBoundsException.
     */
    public static CharSequence highlightText(String str, @ColorInt int i, int i2, int i3) {
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(i);
        // Exclusive end of the range; for example, with i2 = 6 and i3 = 3 on "Hello Bob", both
        // spans cover offsets 6 to 9, the word "Bob".
        int i4 = i3 + i2;
        // Flag 18 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the end of the range
        // takes the span and text inserted at its start does not.
        spannableString.setSpan(foregroundColorSpan, i2, i4, 18);
        // StyleSpan(1) applies Typeface.BOLD over the same range as the color.
        spannableString.setSpan(new StyleSpan(1), i2, i4, 18);
        return spannableString;
    }

    /**
     * Builds the join-room line from the sender name, trimming the name to fit width i2 (dp) at
     * text size i (sp), and picks both the template and the span colors from joinEffectOld.
     */
    public static void bindJoinChatroomText(JoinChatroomMsgContent joinChatroomMsgContent, TextView textView, int i, int i2) {
        String name = joinChatroomMsgContent.getName();
        boolean enabled = CommonsSDK.enabled;
        if (!TextUtils.isEmpty(name)) {
            Rect rect = new Rect();
            // The static shared paint is changed here, so any other code that measures with
            // CommonsSDK.textPaint afterwards sees this anti-alias setting and text size.
            CommonsSDK.textPaint.setAntiAlias(true);
            CommonsSDK.textPaint.setTextSize(ScreenUtils.toSpPixelsInt(AppManager.application, i));
            CommonsSDK.textPaint.getTextBounds(name, 0, name.length(), rect);
            int width = rect.width();
            float widthDp = i2;
            // Trimming starts only if the full name is at least as wide as the limit; a name that
            // already fits is used unchanged, with no suffix.
            if (width >= ScreenUtils.dpToPixelsRounded(widthDp)) {
                // shorten the name until it fits the given width
                do {
                    name = TextBuilder.trimLeadAndEnd(name, 1, 0);
                    CommonsSDK.textPaint.getTextBounds(name, 0, name.length(), rect);
                } while (rect.width() >= ScreenUtils.dpToPixelsRounded(widthDp));
                StringBuilder builder = TextBuilder.newBuilderWith(name);
                byte[] bytes = {-125, -3, -125};
                byte[] mask = {-83, -45};
                int index = 0;
                int maskIndex = 0;
                // Each of the three bytes is XOR-ed with the mask byte at the same position, with
                // the mask index wrapping back to 0 after 2; the decoded text is appended after
                // the trimmed name.
                while (index < 3) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    bytes[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                name = builder.append(new String(bytes, charset)).toString();
            }
        }
        // This resource is used only by the fallback template in the final else branch.
        String string = ResourceProvider.getInstance().getString(R.string.dkh);
        int joinEffectOld = joinChatroomMsgContent.getJoinEffectOld();
        String str6;
        // Template choice: 2061 uses hqo, 2060 or 2064 use dha, 2062 uses dhb, and any other code
        // combines the name, a space and the dkh string.
        if (joinEffectOld == 2061) {
            str6 = ViewUtils.formatStringResource(R.string.hqo, TextBuilder.newBuilderWithTwo(name, " "));
        } else if (joinEffectOld != 2060 && joinEffectOld != 2064) {
            if (joinEffectOld == 2062) {
                str6 = ViewUtils.formatStringResource(R.string.dhb, TextBuilder.newBuilderWithTwo(name, " "));
            } else {
                str6 = androidx.appcompat.view.menu.a_2.l(name, " ", string);
            }
        } else {
            str6 = ViewUtils.formatStringResource(R.string.dha, TextBuilder.newBuilderWithTwo(name, " "));
        }
        ResourceProvider.getInstance().getColor(R.color.qx);
        // The spans below treat str6 as the name at offset 0 followed by one character. The name
        // range is [0, name.length()) and the rest runs from name.length() + 1 to the end, so the
        // character right after the name is never colored.
        SpannableString spannableString = new SpannableString(str6);
        // 2040 and 2030 color both ranges the same. 2050 uses different colors for name and rest.
        // The listed group of eight codes shares another pair. 2061 colors only the name. Every
        // other code colors both ranges the same.
        if (joinEffectOld == 2040) {
            spannableString.setSpan(new ForegroundColorSpan(-13421773), 0, name.length(), 18);
            spannableString.setSpan(new ForegroundColorSpan(-13421773), name.length() + 1, str6.length(), 18);
        } else if (joinEffectOld == 2030) {
            spannableString.setSpan(new ForegroundColorSpan(-13421773), 0, name.length(), 18);
            spannableString.setSpan(new ForegroundColorSpan(-13421773), name.length() + 1, str6.length(), 18);
        } else if (joinEffectOld == 2050) {
            spannableString.setSpan(new ForegroundColorSpan(-8626124), 0, name.length(), 18);
            spannableString.setSpan(new ForegroundColorSpan(-1), name.length() + 1, str6.length(), 18);
        } else if (joinEffectOld != 2020 && joinEffectOld != 2001 && joinEffectOld != 2070 && joinEffectOld != 2002
                && joinEffectOld != 2058 && joinEffectOld != 2054 && joinEffectOld != 2057 && joinEffectOld != 2080) {
            // Only reachable for codes outside every earlier branch and outside the eight-code
            // group; for 2061 the text after the name keeps the TextView's own color.
            if (joinEffectOld == 2061) {
                spannableString.setSpan(new ForegroundColorSpan(-16711681), 0, name.length(), 18);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(-1), 0, name.length(), 18);
                spannableString.setSpan(new ForegroundColorSpan(-1), name.length() + 1, str6.length(), 18);
            }
        } else {
            spannableString.setSpan(new ForegroundColorSpan(-6570), 0, name.length(), 18);
            spannableString.setSpan(new ForegroundColorSpan(-1), name.length() + 1, str6.length(), 18);
        }
        textView.setText(spannableString);
    }

    /**
     * Returns a Toast that is built but not shown. Its default text is replaced by a custom view
     * whose text view shows str, and the caller must call show().
     */
    public static Toast makeCustomToast(String str) {
        Application application = AppManager.application;
        byte[] bytes = {-30, 28, -26, 21, -27};
        byte[] mask = {-118, 121};
        int length = bytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Decodes the five-byte array with the repeating two-byte mask; the result is only the
        // initial toast text, which the custom view set below replaces.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            bytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Toast makeHookedToast = ToastUtils.makeHookedToast(application, new String(bytes, charset), 1);
        View inflate = LayoutInflater.from(AppManager.application).inflate(R.layout.cqo, null);
        // The view with id kfq is cast to LMTextView, so inflating a layout where it is some other
        // TextView type throws ClassCastException.
        TextView lMTextView = (LMTextView) inflate.findViewById(R.id.kfq);
        // Full real screen width minus a 20 dp margin, in pixels.
        int width = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(20.0f);
        // -1 is MATCH_PARENT, so the text view fills the height of its LinearLayout parent.
        lMTextView.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
        lMTextView.setText(str);
        makeHookedToast.setView(inflate);
        // 48 is Gravity.TOP with zero x and y offsets, so the toast appears at the top of the
        // screen.
        makeHookedToast.setGravity(48, 0, 0);
        return makeHookedToast;
    }

    /**
     * Turns a count into a short string. 0 to 999 print as is. Thousands and millions print the
     * whole part, a decoded separator plus one truncated fractional digit when it is nonzero, and
     * a decoded suffix. Negative values fall through to one fixed decoded string.
     */
    public static String formatCount(long j) {
        StringBuffer stringBuffer = new StringBuffer();
        // Values 0 through 999 are returned as plain decimal digits.
        if (j >= 0L && j < 1000L) {
            return stringBuffer.append(j).toString();
        }
        if (j >= 1000L && j < 1000000L) {
            // For 1500: i = 1 and i2 = (500) / 100 = 5. The digit is truncated, not rounded, so
            // 1999 gives i = 1 and i2 = 9.
            int i = (int) (j / 1000L);
            int i2 = (int) (j % 1000L) / 100;
            // An exact or near-exact thousand such as 2000 or 2050 has i2 = 0, so the fractional
            // digit is dropped and only one suffix is appended.
            if (i2 == 0) {
                StringBuffer withCount = stringBuffer.append(i);
                byte[] bytes = {7};
                byte[] mask = {76, 4};
                int length = bytes.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    bytes[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                return withCount.append(new String(bytes, charset)).toString();
            }
            StringBuffer withCount = stringBuffer.append(i);
            byte[] bytes = {-31};
            byte[] mask = {-49, -11};
            int length = bytes.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                bytes[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Result here is the whole part, the decoded separator, the single digit i2, and then
            // the second decoded suffix.
            StringBuffer withFraction = withCount.append(new String(bytes, charset)).append(i2);
            byte[] bytes2 = {-123};
            byte[] mask2 = {-50, -90};
            int length2 = bytes2.length;
            int maskLength2 = mask2.length;
            int index2 = 0;
            int maskIndex2 = 0;
            while (index2 < length2) {
                if (maskIndex2 >= maskLength2) {
                    maskIndex2 = 0;
                }
                bytes2[index2] ^= mask2[maskIndex2];
                index2++;
                maskIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            return withFraction.append(new String(bytes2, charset2)).toString();
        }
        if (j >= 1000000L) {
            // Same scheme one level up; for 2,345,678, i = 2 and i2 = 345678 / 100000 = 3.
            int i = (int) (j / 1000000L);
            int i2 = (int) (j % 1000000L) / 100000;
            if (i2 == 0) {
                StringBuffer withCount = stringBuffer.append(i);
                byte[] bytes = {60};
                byte[] mask = {113, -37};
                int length = bytes.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    bytes[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                return withCount.append(new String(bytes, charset)).toString();
            }
            StringBuffer withCount = stringBuffer.append(i);
            byte[] bytes = {117};
            byte[] mask = {91, 5};
            int length = bytes.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                bytes[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuffer withFraction = withCount.append(new String(bytes, charset)).append(i2);
            byte[] bytes2 = {-55};
            byte[] mask2 = {-124, 24};
            int length2 = bytes2.length;
            int maskLength2 = mask2.length;
            int index2 = 0;
            int maskIndex2 = 0;
            while (index2 < length2) {
                if (maskIndex2 >= maskLength2) {
                    maskIndex2 = 0;
                }
                bytes2[index2] ^= mask2[maskIndex2];
                index2++;
                maskIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            return withFraction.append(new String(bytes2, charset2)).toString();
        }
        // Reached only when j is negative, since every non-negative value matched a range above.
        byte[] bytes = {73};
        byte[] mask = {121, -50};
        int length = bytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            bytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(bytes, charset);
    }

    /**
     * Splits a second count into hours, minutes and seconds and fills them, in that order, into a
     * decoded format string; negative input returns null.
     */
    public static String formatDuration(int i) {
        if (i < 0) {
            return null;
        }
        // i2 is the seconds part and i3 the total minutes, which are split again into hours and
        // minutes below.
        int i2 = i % 60;
        int i3 = i / 60;
        byte[] bytes = {-67, 54, -86, 98, -94, 35, -88, 52, -4, 60, -67, 54, -86, 98};
        byte[] mask = {-104, 6};
        int length = bytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            bytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // For 3725 seconds: i2 = 5, i3 = 62, so the arguments are 1 hour, 2 minutes and 5 seconds.
        return String.format(new String(bytes, charset), new Object[]{Integer.valueOf(i3 / 60), Integer.valueOf(i3 % 60), Integer.valueOf(i2)});
    }

    /**
     * Three tenths of the real screen height. Multiplying before dividing keeps integer precision;
     * for example, 2400 px gives 720.
     */
    public static int getPanelHeight() {
        return (ScreenUtils.getRealHeight() * 3) / 10;
    }

    /**
     * Returns values up to 99999 unchanged as text. Larger values become thousands plus one
     * truncated digit, wrapped in decoded separator and suffix strings.
     */
    public static String formatLargeNumber(int i) {
        String str;
        // Negative numbers also take this branch and are printed in full.
        if (i <= 99999) {
            str = TextBuilder.concat("", i);
        } else {
            // For 123456: i / 1000 = 123 and (1234) % 10 = 4, giving 123, the decoded separator, 4
            // and the decoded suffix. The digit is always present here, even when it is 0.
            int i2 = (i / 100) % 10;
            StringBuilder sb = new StringBuilder().append(i / 1000);
            byte[] bytes = {87};
            byte[] mask = {121, -114};
            int length = bytes.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                bytes[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder sb2 = sb.append(new String(bytes, charset)).append(i2);
            byte[] bytes2 = {-39};
            byte[] mask2 = {-78, -3};
            int length2 = bytes2.length;
            int maskLength2 = mask2.length;
            int index2 = 0;
            int maskIndex2 = 0;
            while (index2 < length2) {
                if (maskIndex2 >= maskLength2) {
                    maskIndex2 = 0;
                }
                bytes2[index2] ^= mask2[maskIndex2];
                index2++;
                maskIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            str = sb2.append(new String(bytes2, charset2)).toString();
        }
        return str;
    }

    /**
     * Reads a sender id and name from whichever supported message type is given, plus the message
     * text for ChatMsgContent only. An unsupported type, or a treasure box with sceneType 3,
     * leaves all three as empty strings.
     */
    public static PageInfo extractSenderInfo(MessageContent messageContent) {
        String str;
        String str2;
        String str3 = "";
        if (messageContent instanceof ChatMsgContent) {
            ChatMsgContent chatMsgContent = (ChatMsgContent) messageContent;
            str3 = chatMsgContent.getsUid();
            str2 = chatMsgContent.getName();
            str = chatMsgContent.getMessage();
        } else {
            // str3 is still empty at this point, so the name starts as an empty string and stays
            // that way if no branch below matches.
            str2 = str3;
            if (messageContent instanceof ChatMultiMediaMsgContent) {
                ChatMultiMediaMsgContent chatMultiMediaMsgContent = (ChatMultiMediaMsgContent) messageContent;
                str3 = chatMultiMediaMsgContent.getUid();
                str2 = chatMultiMediaMsgContent.getName();
            } else if (messageContent instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent joinChatroomMsgContent = (JoinChatroomMsgContent) messageContent;
                str3 = joinChatroomMsgContent.getUid();
                str2 = joinChatroomMsgContent.getName();
            } else if (messageContent instanceof PraiseCountMsgContent) {
                PraiseCountMsgContent praiseCountMsgContent = (PraiseCountMsgContent) messageContent;
                str3 = praiseCountMsgContent.getId();
                str2 = praiseCountMsgContent.getName();
            } else if (messageContent instanceof FollowActressMsgContent) {
                FollowActressMsgContent followActressMsgContent = (FollowActressMsgContent) messageContent;
                str3 = followActressMsgContent.getUid();
                str2 = followActressMsgContent.getName();
            } else if (messageContent instanceof ShareVideoMsgContent) {
                ShareVideoMsgContent shareVideoMsgContent = (ShareVideoMsgContent) messageContent;
                str3 = shareVideoMsgContent.getUid();
                str2 = shareVideoMsgContent.getMyName();
            } else if (messageContent instanceof GiftMsgContent) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) messageContent;
                str3 = giftMsgContent.getUid();
                str2 = giftMsgContent.getName();
            } else if (messageContent instanceof PraiseMsgContent) {
                PraiseMsgContent praiseMsgContent = (PraiseMsgContent) messageContent;
                str3 = praiseMsgContent.getId();
                str2 = praiseMsgContent.getName();
            } else if (messageContent instanceof BonusMsgContent) {
                BonusMsgContent bonusMsgContent = (BonusMsgContent) messageContent;
                str3 = bonusMsgContent.getUserId();
                str2 = bonusMsgContent.getUserNickname();
            } else if (messageContent instanceof StarMsgContent) {
                StarMsgContent starMsgContent = (StarMsgContent) messageContent;
                str3 = starMsgContent.getUid();
                str2 = starMsgContent.getMyName();
            } else if (messageContent instanceof NewUserGiftMsgContent) {
                NewUserGiftMsgContent newUserGiftMsgContent = (NewUserGiftMsgContent) messageContent;
                str3 = newUserGiftMsgContent.getUid();
                str2 = newUserGiftMsgContent.getName();
            } else if (messageContent instanceof TreasureboxMsgContent) {
                TreasureboxMsgContent treasureboxMsgContent = (TreasureboxMsgContent) messageContent;
                // A treasure box with sceneType 3 carries no sender, so the id and name stay
                // empty; any other scene uses the senderUid and senderNickName fields directly.
                if (treasureboxMsgContent.sceneType != 3) {
                    String str4 = treasureboxMsgContent.senderUid;
                    str2 = treasureboxMsgContent.senderNickName;
                    str3 = str4;
                } else {
                    str2 = str3;
                }
            } else if (messageContent instanceof GuideFollowMsgContent) {
                GuideFollowMsgContent guideFollowMsgContent = (GuideFollowMsgContent) messageContent;
                str3 = guideFollowMsgContent.getUid();
                str2 = guideFollowMsgContent.getName();
            } else if (messageContent instanceof AudioInteractMsgContent) {
                AudioInteractMsgContent audioInteractMsgContent = (AudioInteractMsgContent) messageContent;
                str3 = audioInteractMsgContent.getUid();
                str2 = audioInteractMsgContent.getUname();
            } else if (messageContent instanceof BeameMoticonsMsgContent) {
                BeameMoticonsMsgContent beameMoticonsMsgContent = (BeameMoticonsMsgContent) messageContent;
                str3 = beameMoticonsMsgContent.getUid();
                str2 = beameMoticonsMsgContent.getNickname();
            }
            // Only ChatMsgContent supplies message text; every other type yields an empty text.
            str = "";
        }
        // The builder fields are filled as they stand: pageName gets the sender id, pageUrl the
        // name, and pageTitle the message text.
        PageInfo.Builder builder = new PageInfo.Builder();
        builder.pageName = str3;
        builder.pageUrl = str2;
        builder.pageTitle = str;
        return new PageInfo(builder);
    }
}
