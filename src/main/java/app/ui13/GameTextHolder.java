/*
 * Fills a feed text row according to the message type. Type 1001 shows a fixed, non-clickable
 * string. Type 1002 chooses one of two messages by whether the profile has decor, appends a
 * tappable link phrase, and then passes two strings built from byte arrays to
 * ParamEncoder.encodePair. Any other type leaves the content view as it was.
 */
package app.ui13;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.async.pool.ParamEncoder;
import app.session.UserProfile;
import app.res.ResourceProvider;
import app.chat.listener.LinkSpan;

public class GameTextHolder extends FeedItemHolder {
    /**
     * The field initialiser runs after the superclass constructor has set itemView, so the lookup
     * is done once per holder.
     */
    public LMTextView content = (LMTextView) this.itemView.findViewById(R.id.kqq);

    public GameTextHolder(View itemView, int size) {
        super(itemView, size);
    }

    public void bind(ChatMessage msg, UserProfile profile) {
        int type = msg.msgType;
        if (type == 1001) {
            TextView textView = this.content;
            if (textView != null) {
                // Holders are recycled, so link handling left by an earlier 1002 bind is cleared
                // before the plain string is shown.
                textView.setMovementMethod(null);
                this.content.setClickable(false);
                this.content.setAppText(R.string.eiw);
            }
        } else if (type == 1002) {
            LMTextView lMTextView = this.content;
            if (lMTextView != null) {
                // A null profile counts as having no decor and gets the non-VIP text.
                boolean isVip = profile != null && profile.hasDecor();
                String gotoStr = ResourceProvider.getInstance().getString(R.string.eit);
                String content = ResourceProvider.getInstance().getString(isVip ? R.string.eiv : R.string.eiu);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                spannableStringBuilder.append(" ").append(gotoStr);
                int len = spannableStringBuilder.length();
                // The span covers exactly the appended phrase; for example, 20 characters of text
                // plus a space and a 2-character phrase give length 23 and a span from 21 to 23.
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
                // outside the span.
                spannableStringBuilder.setSpan(new LinkSpan(this), len - gotoStr.length(), len, 33);
                // Without LinkMovementMethod, taps on the text view would not be dispatched to the
                // span.
                this.content.setMovementMethod(LinkMovementMethod.getInstance());
                this.content.setClickable(true);
                this.content.setAppText(spannableStringBuilder);
                // XOR-decode the two obfuscated arguments
                byte[] firstData = {};
                byte[] firstKey = {-16, 118};
                // The key bytes alternate by index: position 0 uses the first key byte, position 1
                // the second, position 2 the first again.
                for (int pos = 0; pos < 7; pos++) {
                    firstData[pos] ^= firstKey[pos % firstKey.length];
                }
                String firstArg = new String(firstData, StandardCharsets.UTF_8);
                byte[] secondData = {};
                byte[] secondKey = {87, -102};
                for (int pos = 0; pos < 13; pos++) {
                    secondData[pos] ^= secondKey[pos % secondKey.length];
                }
                ParamEncoder.encodePair(firstArg, new String(secondData, StandardCharsets.UTF_8));
            }
        }
    }
}
