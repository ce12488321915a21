/*
 * Shows a fixed number of code boxes that are filled from one hidden EditText and marks the
 * finished code valid or invalid with a status icon. The constructor inflates the layout and reads
 * sizing, colors and backgrounds from styled attributes, and onFinishInflate then builds one text
 * box per character and wires the hidden input to a touch listener and a text watcher. setText
 * fills the first empty box and moves the focused background to the next one, firing
 * InputCompleteListener.onInputComplete when the last box fills. resetViews, clearInput and reset
 * return the boxes to the state onFinishInflate created, and setValidIcon and reset drive the icon
 * through iconState.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.MainApplication;
import app.dialog.CursorToEndListener;
import app.dialog.PinInputWatcher;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/*
 * Verification code input view: one box per character, fed by a hidden input field.
 */
public class IdentifyingCodeView extends FrameLayout {

    /**
     * Index 0 is the icon for an invalid code and index 1 the icon for a valid one, as
     * setValidIcon picks them.
     */
    public static final int[] STATUS_ICONS = {R.drawable.hdd, R.drawable.hdc};

    // views
    public LinearLayout codeContainer;
    public EditText hiddenInput;
    /**
     * Created in onFinishInflate with textCount entries, so any method that walks the boxes must
     * run after inflation has finished.
     */
    public LMTextView[] codeViews;
    public BitmapGuardImageView statusIcon;

    // config
    public int textCount;
    public int boxSize;
    public Drawable dividerDrawable;
    /**
     * Stored in pixels from the attribute and turned into scaled units in onFinishInflate before
     * it reaches the boxes.
     */
    public float textSize;
    public int textColor;
    public Drawable focusedBackground;
    public Drawable unfocusedBackground;

    // state
    public int iconState;
    public InputCompleteListener completeListener;

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.blq, this);

        codeContainer = (LinearLayout) findViewById(R.id.fai);
        hiddenInput = (EditText) findViewById(R.id.mba);
        statusIcon = (BitmapGuardImageView) findViewById(R.id.dty);

        // Attributes are read by index in the IdentifyingCodeView styleable: 0 focused background,
        // 1 unfocused background, 2 divider, 3 count, 4 text color, 5 text size, 6 box size. The
        // box size and text size fall back to 48dp and 18dp rounded to pixels, and the color falls
        // back to -1, which as an ARGB int is opaque white.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.IdentifyingCodeView,
                0, 0);
        this.textCount = ta.getInteger(3, 1);
        this.boxSize = ta.getDimensionPixelSize(6, ScreenUtils.dpToPixelsRounded(48.0f));
        this.dividerDrawable = ta.getDrawable(2);
        this.textSize = ta.getDimensionPixelSize(5, ScreenUtils.dpToPixelsRounded(18.0f));
        this.textColor = ta.getColor(4, -1);
        this.focusedBackground = ta.getDrawable(0);
        this.unfocusedBackground = ta.getDrawable(1);
        // The TypedArray is recycled once all values have been copied into fields, so it must not
        // be read after this point.
        ta.recycle();
    }

    public void setValidIcon(boolean valid) {
        // 1 = valid, 2 = invalid
        this.iconState = valid ? 1 : 2;
        this.statusIcon.setVisibility(VISIBLE);
        int iconRes = -1;
        if (this.iconState == 2) {
            iconRes = STATUS_ICONS[0];
        } else if (this.iconState == 1) {
            iconRes = STATUS_ICONS[1];
        }
        if (iconRes == -1) {
            this.statusIcon.setVisibility(INVISIBLE);
        } else {
            this.statusIcon.setImageResource(iconRes);
        }
    }

    /**
     * Puts the boxes back into the state onFinishInflate builds: only the first box has the
     * focused background and a hint, every other box is unfocused with an empty hint, and all text
     * is cleared.
     */
    public void resetViews() {
        for (int i = 0; i < this.codeViews.length; ++i) {
            if (i == 0) {
                this.codeViews[i].setBackground(focusedBackground);
                byte[] hint = {89};
                byte[] hintKey = {37, 30};
                // XORs the hint bytes with the key, repeating the key when it is shorter, and then
                // decodes the result as UTF-8 for the first box's hint.
                for (int j = 0, k = 0; j < hint.length; j++, k++) {
                    if (k >= hintKey.length) {
                        k = 0;
                    }
                    hint[j] ^= hintKey[k];
                }
                Charset charset = StandardCharsets.UTF_8;
                this.codeViews[i].setAppHint(new String(hint, charset));
            } else {
                this.codeViews[i].setBackground(unfocusedBackground);
                this.codeViews[i].setAppHint("");
            }
            this.codeViews[i].setText("");
        }
    }

    /**
     * Does the same as setVerifyState; both only pass the result on to setValidIcon.
     */
    public void showResult(boolean valid) {
        setValidIcon(valid);
    }

    public void setVerifyState(boolean valid) {
        setValidIcon(valid);
    }

    // Empties every box and the hidden input, so a new code can be typed.
    public void clearInput() {
        this.hiddenInput.setText("");
        resetViews();
    }

    // Clears the input and hides the status icon.
    public void reset() {
        clearInput();
        this.iconState = 0;
        this.statusIcon.setVisibility(INVISIBLE);
    }

    // While a code is being verified the input takes no typing.
    public void setLoading(boolean loading) {
        this.hiddenInput.setEnabled(!loading);
    }

    public void hideLoading() {
        setLoading(false);
    }

    /**
     * When the view is attached and its handler runs on the main looper, focusing the hidden input
     * and asking the input method to show the keyboard are delayed by 200 ms. Otherwise both steps
     * run at once on the calling thread.
     */
    public void showKeyboard() {
        Handler handler = this.getHandler();
        if (handler != null && handler.getLooper() == Looper.getMainLooper()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hiddenInput.requestFocus();
                    Application app = MainApplication.instance;
                    byte[] service = {};
                    byte[] serviceKey = {80, 14};
                    for (int j = 0, k = 0; j < service.length; j++, k++) {
                        if (k >= serviceKey.length) {
                            k = 0;
                        }
                        service[j] ^= serviceKey[k];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ((InputMethodManager) app.getSystemService(new String(service, charset)))
                            .showSoftInput(hiddenInput, 2);
                }
            }, 200L);
        } else {
            this.hiddenInput.requestFocus();
            Application app = MainApplication.instance;
            byte[] service = {};
            byte[] serviceKey = {-87, -76};
            for (int j = 0, k = 0; j < service.length; j++, k++) {
                if (k >= serviceKey.length) {
                    k = 0;
                }
                service[j] ^= serviceKey[k];
            }
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) app.getSystemService(new String(service, charset)))
                    .showSoftInput(hiddenInput, 2);
        }
    }

    // getters
    public String getTextContent() {
        StringBuffer sb = new StringBuffer();
        LMTextView[] views = this.codeViews;
        for (LMTextView view : views) {
            sb.append(view.getText().toString().trim());
        }
        return sb.toString();
    }

    public int getTextCount() {
        return this.textCount;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context ctx = this.getContext();
        int count = this.textCount;
        int sizePx = this.boxSize;
        Drawable divider = this.dividerDrawable;
        // setTextSize(float) reads its value as scaled pixels, so the stored pixel size is
        // converted first to keep the on-screen size the attribute asked for.
        float textSize = ScreenUtils.toScaledDensityPixels(this.textSize);
        int color = this.textColor;

        // The hidden field only collects typing; its cursor is hidden, and the length filter stops
        // it from holding more characters than there are boxes.
        this.hiddenInput.setCursorVisible(false);
        this.hiddenInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        if (divider != null) {
            // Bounds are set from the drawable's minimum size before the divider is handed to the
            // container, so it is drawn at that size between the boxes.
            divider.setBounds(0, 0, divider.getMinimumWidth(), divider.getMinimumHeight());
            this.codeContainer.setDividerDrawable(divider);
        }
        this.codeViews = new LMTextView[count];
        for (int i = 0; i < this.codeViews.length; ++i) {
            LMTextView tv = new LMTextView(ctx);
            // Gravity 17 is Gravity.CENTER, which centres each character in its box.
            tv.setGravity(17);
            tv.setTextSize(textSize);
            tv.setTextColor(color);
            tv.setHintTextColor(ResourceProvider.getInstance().getColor(R.color.sl));
            tv.setWidth(sizePx);
            tv.setMinHeight(sizePx);
            if (i == 0) {
                tv.setBackground(this.focusedBackground);
                byte[] hint = {32};
                byte[] hintKey = {92, 22};
                for (int j = 0, k = 0; j < 1; j++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    hint[j] ^= hintKey[k];
                }
                Charset charset = StandardCharsets.UTF_8;
                tv.setAppHint(new String(hint, charset));
            } else {
                tv.setBackground(this.unfocusedBackground);
                tv.setAppHint("");
            }
            tv.setGravity(17);
            // The boxes cannot take focus, so focus and typing stay with the hidden input that
            // feeds them.
            tv.setFocusable(false);
            this.codeViews[i] = tv;
        }
        for (LMTextView v : this.codeViews) {
            this.codeContainer.addView(v);
        }
        // Both listeners are given this view, so they act on the boxes created above; that is why
        // they are attached only after codeViews is filled.
        this.hiddenInput.setOnTouchListener(new CursorToEndListener(this));
        this.hiddenInput.addTextChangedListener(new PinInputWatcher(this));
    }

    /**
     * Sets a new square size for every existing box and asks for a new layout pass; boxes created
     * later still take their size from boxSize.
     */
    public void setEtSize(int sizePx) {
        this.boxSize = sizePx;
        int i = 0;
        while (i < this.codeViews.length) {
            this.codeViews[i].setWidth(this.boxSize);
            this.codeViews[i].setMinHeight(this.boxSize);
            ++i;
        }
        this.requestLayout();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * Writes str into the first box whose trimmed text is empty, then returns; if every box
     * already holds text, nothing changes. For example, with four boxes and the first two filled,
     * str goes into box 2 and box 3 gets the focused background and hint; the next call fills box
     * 3 and calls onInputComplete.
     */
    public void setText(final String str) {
        for (int i = 0; i < this.codeViews.length; i++) {
            LMTextView view = this.codeViews[i];
            if (!view.getText().toString().trim().equals("")) {
                continue;
            }
            view.setAppText(str);
            // The completion callback runs before the filled box is restyled, so a listener that
            // reads getTextContent already sees the full code.
            if (i == this.codeViews.length - 1 && this.completeListener != null) {
                this.completeListener.onInputComplete();
            }
            view.setBackground(this.unfocusedBackground);
            view.setAppHint("");
            // textCount equals codeViews.length after inflation, so this skips the last box and
            // codeViews[i + 1] stays within the array.
            if (i < this.textCount - 1) {
                this.codeViews[i + 1].setBackground(this.focusedBackground);
                byte[] hint = {90};
                byte[] hintKey = {38, 73};
                for (int j = 0, k = 0; j < hint.length; j++, k++) {
                    if (k >= hintKey.length) {
                        k = 0;
                    }
                    hint[j] ^= hintKey[k];
                }
                Charset charset = StandardCharsets.UTF_8;
                this.codeViews[i + 1].setAppHint(new String(hint, charset));
            }
            return;
        }
    }

    /**
     * Within this class only onInputComplete is invoked, from setText.
     */
    public interface InputCompleteListener {
        void onInputCleared();

        void onInputComplete();
    }
}
