/*
 * Asks the user to confirm a call, optionally showing price text with two inline icons. The
 * constructor stores the direction, minutes, coins and call type. initView then uses these to
 * either fill and show the content text or hide it, and to pick the cancel label. A click on the
 * cancel view calls the ConfirmListener before dismissing, while the confirm and close views only
 * dismiss.
 */
package app.chatcall.guide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;

import app.res.ResourceProvider;
import app.share3.WeakImageSpan;
import app.text.TextBuilder;
import app.crash.ViewUtils;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CallConfirmDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView titleView, contentView, cancelView, confirmView;
    public ConfirmListener listener;
    /**
     * minutes and coins fill the price text, and callType together with incoming decides whether
     * that text is shown at all.
     */
    public int minutes, coins, callType;
    /**
     * Kept so initView can build image spans, which need a Context to load their drawable.
     */
    public Context context;
    public ShapeImageView closeView;
    public boolean incoming;

    /**
     * showCoins is stored as coins. listener may be null, in which case a cancel click only
     * dismisses.
     */
    public CallConfirmDialog(Context c, boolean incoming, int minutes, int showCoins, int callType, ConfirmListener listener) {
        super(c);
        context = c;
        this.incoming = incoming;
        this.minutes = minutes;
        this.coins = showCoins;
        this.callType = callType;
        this.listener = listener;
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        final Dialog2.BaseBuilder b = new Dialog2.BaseBuilder<>(context);
        // Same in-place XOR as the other dialogs: byte i is combined with key[i % key.length] and
        // decoded as UTF-8 for the dialog id.
        byte[] bytes = {};
        byte[] key = {-121, -98};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // XOR with the repeating key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(bytes, charset);
        b.gravity = Gravity.CENTER;
        b.setLayoutRes(R.layout.ra);
        return b.build();
    }

    @Override
    public void initView() {
        titleView = (LMTextView)findView(R.id.jur);
        contentView = (LMTextView)findView(R.id.jhs);
        cancelView = (LMTextView)findView(R.id.lmo);
        cancelView.setOnClickListener(this);
        confirmView = (LMTextView)findView(R.id.lil);
        confirmView.setOnClickListener(this);
        // Title and confirm label are fixed and set the same way in both branches below.
        titleView.setAppText(R.string.kqq);
        confirmView.setAppText(R.string.kmw);
        closeView = (ShapeImageView) findView(R.id.atv);
        closeView.setOnClickListener(this);
        // Price text appears for an outgoing call of type 1 or an incoming call of type 2. For
        // example, incoming=true with callType=1 falls to the else branch, which hides the content
        // and labels cancel with R.string.bnr.
        if ((!incoming && callType == 1) || (incoming && callType == 2)) {
            byte[] firstBytes = {};
            byte[] firstKey = {-53, 7};
            int i = 0;
            int keyIndex = 0;
            // XOR with the repeating key
            while (i < 5) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                firstBytes[i] ^= firstKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String firstPlaceholder = new String(firstBytes, charset);
            byte[] secondBytes = {};
            byte[] secondKey = {1, 42};
            int j = 0;
            int secondKeyIndex = 0;
            // XOR with the repeating key
            while (j < 6) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondBytes[j] ^= secondKey[secondKeyIndex];
                j++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            String secondPlaceholder = new String(secondBytes, secondCharset);
            // The format arguments are the first placeholder, minutes as text, the second
            // placeholder and the coin count. The placeholders mark where the icons will be drawn.
            String text = ResourceProvider.getInstance().getFormattedString(R.string.kpi, firstPlaceholder, TextBuilder.appendIntAndString(new StringBuilder(), minutes, ""), secondPlaceholder, coins);
            // Each placeholder's position in the formatted text is located so a span can cover
            // exactly its characters. indexOf returns the first occurrence only.
            int mStartIndex = text.indexOf(firstPlaceholder);
            int lStartIndex = text.indexOf(secondPlaceholder);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Two span objects are built from the same drawable because setting one span instance
            // a second time on a Spannable moves it instead of adding another.
            WeakImageSpan mSpan = new WeakImageSpan(context, R.drawable.din);
            builder.setSpan(mSpan, mStartIndex, mStartIndex+firstPlaceholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WeakImageSpan lSpan = new WeakImageSpan(context, R.drawable.din);
            // The second icon is applied through a helper, starting at the second placeholder's
            // position.
            ViewUtils.setSpanWithRange(secondPlaceholder, lStartIndex, builder, lSpan, lStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setAppText(builder);
            cancelView.setAppText(R.string.kph);
        } else {
            // GONE rather than INVISIBLE removes the content from layout, so the dialog closes up
            // around the title and buttons.
            contentView.setVisibility(View.GONE);
            cancelView.setAppText(R.string.bnr);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Compares view references, not ids, so it only matches the exact views bound in initView.
        if (v == confirmView || v == closeView) {
            dismiss();
        } else if (v == cancelView) {
            // Only the cancel view calls the listener. The dialog is dismissed whether or not a
            // listener was supplied.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback run from the cancel click, before the dialog closes.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
