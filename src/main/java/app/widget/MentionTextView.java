/*
 * Renders text with clickable, colored mention spans and optional highlighted tokens, and can cut
 * long text to a line limit with a read-more link. Each regex in patterns runs over the text, and
 * every match is styled as a TagSpan when the NickNameClickListener knows the nickname inside it,
 * or with a plain color otherwise. Each match is also made clickable, so the listener receives
 * that inner text. setColorText sets the spanned text directly, while setMentionText passes it to
 * highlightToken, which adds token spans and then sets it. setMaxLines sets the text through
 * setColorText and posts the truncation to run afterwards.
 */
package app.widget;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.session.ApiClient;
import app.util3.ScreenUtils;
import app.connection.FileLogger;
import app.res.ResourceProvider;
import app.util.AppUtils;
import app.util.LocaleUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionTextView extends LMAppCompatTextView {
    /**
     * These are the key and the regex for the single entry the constructor puts in patterns, and
     * both are decoded once when the class loads.
     */
    public static final String MENTION_KEY;
    public static final String MENTION_PATTERN;

    static {
        // XOR-decoded constants
        byte[] keyData = {-92};
        byte[] keyMask = {-28, 94};
        int index = 0;
        int maskIndex = 0;
        // XOR with a cycling mask, so byte i uses keyMask[i % keyMask.length].
        while (index < keyData.length) {
            if (maskIndex >= keyMask.length) {
                maskIndex = 0;
            }
            keyData[index] ^= keyMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MENTION_KEY = new String(keyData, charset);
        byte[] patternData = {};
        byte[] patternMask = {-113, 33};
        int patternIndex = 0;
        int patternMaskIndex = 0;
        while (patternIndex < patternData.length) {
            if (patternMaskIndex >= patternMask.length) {
                patternMaskIndex = 0;
            }
            patternData[patternIndex] ^= patternMask[patternMaskIndex];
            patternIndex++;
            patternMaskIndex++;
        }
        MENTION_PATTERN = new String(patternData, charset);
    }

    public Context context;
    public Map<String, Pattern> patterns = new HashMap<>();
    public NickNameClickListener nickNameClickListener;
    /**
     * When true, each touch asks the parent not to intercept, so a scrolling container does not
     * take the gesture away from the links.
     */
    public boolean disallowIntercept = false;

    public int mentionColor;
    public int knownMentionColor;
    public int highlightBorderColor;
    public int textSize;

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        patterns.clear();
        // Clearing first leaves the map with exactly this one pattern after construction.
        patterns.put(MENTION_KEY, Pattern.compile(MENTION_PATTERN));

        // The link movement method is needed for ClickableSpan.onClick to fire on taps; without it
        // the spans are drawn but do not react.
        setMovementMethod(LinkMovementMethod.getInstance());

        this.mentionColor = ResourceProvider.getInstance().getColor(R.color.em);
        // This starts equal to mentionColor, but setMentionTextColor changes only mentionColor, so
        // known nicknames keep this color.
        this.knownMentionColor = ResourceProvider.getInstance().getColor(R.color.em);
        this.highlightBorderColor = ResourceProvider.getInstance().getColor(R.color.adl);
        this.textSize = ScreenUtils.dpToPixelsRounded(11.0F);

        if (LocaleUtils.isRtlLayout())
            setGravity(Gravity.END);
        else
            setGravity(Gravity.START);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setBreakStrategy(0);
    }

    /**
     * highlight serves as both the searched text and the token, and a highlightColor of 0 falls
     * back to the default highlight color.
     */
    public void setMentionText(String text, String highlight, int highlightColor) {
        // Arabic text flips the layout default: it gets START in RTL layouts and END in LTR
        // layouts, while other text gets END under RTL and START under LTR.
        if (LocaleUtils.isRtlLayout() && AppUtils.isArabicText(text))
            setGravity(Gravity.START);
        else if (LocaleUtils.isRtlLayout())
            setGravity(Gravity.END);
        else
            if (AppUtils.isArabicText(text))
                setGravity(Gravity.END);
            else
                setGravity(Gravity.START);


        SpannableString spannableString = new SpannableString(text);

        for (Map.Entry<String, Pattern> item : patterns.entrySet()) {
            int last = -1;
            Matcher matcher = item.getValue().matcher(text);
            while (matcher.find()) {
                String value = matcher.group();

                // Each match is found again with indexOf from the end of the previous one, so
                // repeated identical mentions map to successive occurrences; a value at 0 and at
                // 10 gets start 0 first, then 10.
                int start = (last != -1) ? text.indexOf(value, last) : text.indexOf(value);
                if (start == -1) continue;
                int end = start + value.length();
                last = end;
                // The inner nickname is the match without its first and last characters; a known
                // nickname gets a bordered TagSpan and any other gets a plain color.
                if (nickNameClickListener != null && nickNameClickListener.isKnownNickName(value.substring(1, value.length() - 1))) {
                    spannableString.setSpan(
                            new TagSpan(knownMentionColor, highlightBorderColor, textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(
                            new ForegroundColorSpan(mentionColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // start and end are captured for each match, so every click span reports its own
                // nickname, again without the outer characters.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View textView) {
                        if (nickNameClickListener != null)
                            nickNameClickListener.onNickNameClick(text.substring(start + 1, end - 1));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // highlightToken applies the highlight spans and then calls setAppText, so it is the step
        // that sets the text here.
        highlightToken(spannableString, highlight, highlight, highlightColor);
    }

    /**
     * Shows the text with mention spans, then after layout cuts it to the given number of lines
     * and appends a read-more link handled by ReadMoreClickListener. A lines value of 0 or less,
     * or text that already fits, leaves the text whole.
     */
    public void setMaxLines(String text, boolean hasMedia, int lines, LinkSpan.ClickListener listener) {
        setOnTouchListener(new LinkTouchListener());
        setColorText(text);

        // Runs after layout so line metrics are available for truncation
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // getLineCount reflects the laid-out text only after layout, which the post below
                // waits for.
                if (lines > 0 && lines < getLineCount()) {
                    // Any exception during truncation is caught and ignored, which leaves whatever
                    // text was set up to that point.
                    try {

                        String readMore = ResourceProvider.getInstance().getString(com.plusme.live.R.string.byd);

                        // This is the label's width in pixels, used to test whether it fits after
                        // the last kept line.
                        int readMorePix = ApiClient.measureText(getPaint(), readMore);

                        // If the last kept line plus the label reaches the view width, the cut
                        // moves back by the label's character count, so a line end of 120 and a
                        // 9-character label cut at 111. If the check still fails, the cut moves to
                        // the line end minus 4.
                        if (getLayout().getLineRight(lines - 1) + readMorePix >= getLayout().getWidth()) {
                            setAppText(getText().subSequence(0, getLayout().getLineEnd(lines - 1) - readMore.length()));
                            if (getLayout().getLineRight(lines - 1) + readMorePix >= getLayout().getWidth()) {
                                setAppText(getText().subSequence(0, getLayout().getLineEnd(lines - 1) - 4));
                            }
                        } else setAppText(getText().subSequence(0, getLayout().getLineEnd(lines - 1)));

                        // Dropping a trailing newline keeps the read-more link on the last kept
                        // line.
                        if (getText().toString().endsWith(("\n")) && getText().length() >= 1)
                            setAppText(getText().subSequence(0, getText().length() - 1));

                        LinkSpan readMoreSpan = new LinkSpan(getContext(), new ReadMoreClickListener(MentionTextView.this, listener));

                        SpannableString ss = new SpannableString(ResourceProvider.getInstance().getString(com.plusme.live.R.string.byd));
                        readMoreSpan.color = ResourceProvider.getInstance().getColor(R.color.el);
                        ss.setSpan(readMoreSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        append(ss);
                    } catch (Exception e) {
                    }
                }

            }
        };
        // post defers the work to the view's message queue, so it runs after the pending layout
        // pass.
        post(runnable);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (disallowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            // XOR-decoded log tag and message prefix
            byte[] tagData = {};
            byte[] tagMask = {43, 98};
            int index = 0;
            int maskIndex = 0;
            while (index < tagData.length) {
                if (maskIndex >= tagMask.length) {
                    maskIndex = 0;
                }
                tagData[index] ^= tagMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagData, charset);
            StringBuilder builder = new StringBuilder();
            byte[] prefixData = {};
            byte[] prefixMask = {85, 76};
            int prefixIndex = 0;
            int prefixMaskIndex = 0;
            while (prefixIndex < prefixData.length) {
                if (prefixMaskIndex >= prefixMask.length) {
                    prefixMaskIndex = 0;
                }
                prefixData[prefixIndex] ^= prefixMask[prefixMaskIndex];
                prefixIndex++;
                prefixMaskIndex++;
            }
            // The logged line is the decoded prefix followed by the exception message, and false
            // then reports the event as not consumed.
            FileLogger.logEvent(tag, builder.append(new String(prefixData, charset)).append(e.getMessage()).toString());
            return false;
        }
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void setMentionTextColor(int mentionColor) {
        this.mentionColor = mentionColor;
    }

    /**
     * The listener decides which nicknames are known when spans are built and also receives
     * clicks, so set it before setting text; spans built without it all use the plain color.
     */
    public void setNickNameClickListener(NickNameClickListener nickNameClickListener) {
        this.nickNameClickListener = nickNameClickListener;
    }



    /**
     * Builds the same mention spans as setMentionText without token highlighting, and sets the
     * result directly.
     */
    public void setColorText(String text) {
        if (LocaleUtils.isRtlLayout() && AppUtils.isArabicText(text))
            setGravity(Gravity.START);
        else if (LocaleUtils.isRtlLayout())
            setGravity(Gravity.END);
        else
            if (AppUtils.isArabicText(text))
                setGravity(Gravity.END);
            else
                setGravity(Gravity.START);

        SpannableString spannableString = new SpannableString(text);

        for (Map.Entry<String, Pattern> item : patterns.entrySet()) {
            int last = -1;
            Matcher matcher = item.getValue().matcher(text);
            while (matcher.find()) {
                String value = matcher.group();

                int start = (last != -1) ? text.indexOf(value, last) : text.indexOf(value);
                if (start == -1) continue;
                int end = start + value.length();
                last = end;
                if (nickNameClickListener != null && nickNameClickListener.isKnownNickName(value.substring(1, value.length() - 1))) {
                    spannableString.setSpan(
                            new TagSpan(knownMentionColor, highlightBorderColor, textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(
                            new ForegroundColorSpan(mentionColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View textView) {
                        if (nickNameClickListener != null)
                            nickNameClickListener.onNickNameClick(text.substring(start + 1, end - 1));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        setAppText(spannableString);
    }

    /**
     * Marks every occurrence of token in text with a color and a click handler that passes the
     * whole token. The indices come from text but the spans go on spannableString, so the two must
     * hold the same characters.
     */
    public final void highlightToken(SpannableString spannableString, String text, String token, int color) {
        int last = -1;

        // A null or empty token skips the loop, but the text is still set below.
        while (!TextUtils.isEmpty(token) && text.contains(token)) {
            // last starts at -1, which indexOf treats as 0, so token ab in abab gives spans 0-2
            // and 2-4, and then a search from 4 returns -1 and ends the loop.
            int start = text.indexOf(token, last);
            if (start == -1) break;
            int end = start + token.length();
            last = end;

            // A color of 0 means none was given and selects the R.color.el default.
            int hlColor = (color != 0) ? color : ResourceProvider.getInstance().getColor(R.color.el);
            spannableString.setSpan(
                            new ForegroundColorSpan(hlColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                    if (nickNameClickListener != null)
                        nickNameClickListener.onNickNameClick(token);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setAppText(spannableString);
    }

    public interface  NickNameClickListener {
        boolean isKnownNickName(String nickname);
        /**
         * Receives a mention without its first and last characters, or a highlighted token
         * unchanged.
         */
        void onNickNameClick(String nickname);
    }
}
