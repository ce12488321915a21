package app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text input with mentions: a mention is "@", the name and U+2005. Typing "@" tells the
 * listener, which opens the user picker and inserts the mention; mentions are drawn in their own
 * colour and can be listed back.
 */
public class InputDialog extends LMEditText {
    public static final char MENTION_CHAR = '@';
    public static final char MENTION_END = '\u2005';
    private static final Pattern MENTION_PATTERN = Pattern.compile("@([^@\u2005]+)\u2005");

    public interface InputDialogListener {
        void onMentionTriggered(String text);

        void onMentionReset();

        void onTextDelete(int start);
    }

    public InputDialogListener mentionListener;
    public int mentionTextColor;
    public boolean needDisallow;

    public InputDialog(Context context) {
        this(context, null);
    }

    public InputDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new MentionWatcher());
    }

    public void setOnMentionInputListener(InputDialogListener listener) {
        this.mentionListener = listener;
    }

    public void setMentionTextColor(int color) {
        this.mentionTextColor = color;
        colorMentions(getText());
    }

    /** Whether a touch on this input keeps the parent from intercepting the scroll. */
    public void setNeedDisAllow(boolean needDisallow) {
        this.needDisallow = needDisallow;
    }

    /** The mentioned names, with the leading "@" when excludeMentionChar is false. */
    public List<String> getMentionList(boolean excludeMentionChar) {
        List<String> mentions = new ArrayList<>();
        CharSequence text = getText();
        if (text == null) {
            return mentions;
        }
        Matcher matcher = MENTION_PATTERN.matcher(text);
        while (matcher.find()) {
            mentions.add(excludeMentionChar ? matcher.group(1) : matcher.group(0).substring(0, matcher.group(0).length() - 1));
        }
        return mentions;
    }

    public List<String> getMentions(boolean excludeMentionChar) {
        return getMentionList(excludeMentionChar);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (needDisallow && getParent() != null) {
            boolean scrollable = canScrollVertically(1) || canScrollVertically(-1);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (scrollable) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

    public final void colorMentions(Editable editable) {
        if (editable == null) {
            return;
        }
        for (ForegroundColorSpan span : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
            editable.removeSpan(span);
        }
        if (mentionTextColor == 0) {
            return;
        }
        Matcher matcher = MENTION_PATTERN.matcher(editable);
        while (matcher.find()) {
            editable.setSpan(new ForegroundColorSpan(mentionTextColor), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final class MentionWatcher implements TextWatcher {
        private boolean deletingMentionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A single deleted U+2005 ends a mention; the rest of it goes too.
            deletingMentionEnd = count == 1 && after == 0 && s.charAt(start) == MENTION_END;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            InputDialogListener listener = mentionListener;
            if (count == 1 && before == 0 && s.charAt(start) == MENTION_CHAR) {
                if (listener != null) {
                    listener.onMentionTriggered(s.toString());
                }
            } else if (before > 0 && count == 0) {
                if (deletingMentionEnd) {
                    deletingMentionEnd = false;
                    int at = s.toString().lastIndexOf(MENTION_CHAR, start - 1);
                    if (at >= 0 && s.subSequence(at, start).toString().indexOf(MENTION_END) < 0 && getText() != null) {
                        getText().delete(at, start);
                        return;
                    }
                }
                if (listener != null) {
                    listener.onTextDelete(start);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            colorMentions(s);
            InputDialogListener listener = mentionListener;
            if (listener != null) {
                listener.onMentionReset();
            }
        }
    }
}
