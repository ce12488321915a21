/*
 * Vertical index bar that lays out one child per entry and maps touches to entries. setLetterList
 * rebuilds both the letters list and the child views. It puts one fixed leading entry before the
 * caller's items and shows one particular entry as a small icon instead of text. onTouch sends
 * each down, move and up event to selectLetterAt, which scales the touch's Y position to an index
 * and notifies the registered listener, including whether the finger is still down.
 */
package app.letter.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

public class LetterIndexBar extends LinearLayout implements View.OnTouchListener {

    /**
     * Entries in display order, where index i matches the i-th child view. It must be non-empty
     * before touches arrive; setLetterList always adds the leading entry.
     */
    public List<String> letters = new ArrayList<>();

    public LetterIndexBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setOrientation(VERTICAL);
        // The bar listens to its own touches, so onTouch receives this view as v.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectLetterAt(v, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                selectLetterAt(v, event);
                return true;
            // Lifting the finger clears the background and still reports a final selection, with
            // touching set to false.
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);
                selectLetterAt(v, event);
                return true;
        }
        // Other actions, such as cancel, fall back to the default touch handling.
        return super.onTouchEvent(event);
    }

    public final void selectLetterAt(View v, MotionEvent event) {
        int ver = (int) event.getY();
        // Proportional mapping, for example 27 entries, height 540 px and y=100 gives 100*27/540 =
        // 5. A drag above or below the view gives out-of-range values, which are clamped below.
        int selectIndex = (ver * letters.size()) / v.getHeight();
        if (selectIndex < 0)
            selectIndex = 0;
        if (selectIndex >= letters.size())
            selectIndex = letters.size() - 1;
        String letter = letters.get(selectIndex);
        if (indexListener != null) {
            // touching is true for down and move, and false only for up.
            indexListener.onLetterSelected(letter, event.getAction() != MotionEvent.ACTION_UP);
        }
    }

    public interface OnIndexChangedListener {
        void onLetterSelected(String letter, boolean touching);
    }

    public OnIndexChangedListener indexListener;

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        indexListener = listener;
    }

    public void setLetterList(List<String> dataList) {
        // Data and child views are both cleared, so each call replaces the content instead of
        // appending to it.
        letters.clear();
        removeAllViews();
        // XOR-decode the leading entry
        byte[] firstEntry = {-43};
        byte[] firstKey = {-28, -124};
        for (int i = 0, k = 0; i < firstEntry.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstEntry[i] ^= firstKey[k];
        }
        letters.add(new String(firstEntry, StandardCharsets.UTF_8));
        // Caller entries follow the leading one, so the child index is the caller's index plus 1.
        letters.addAll(dataList);
        for (String letter : letters) {
            // XOR-decode the entry that is shown as an icon
            byte[] iconEntry = {-68};
            byte[] iconKey = {-115, -1};
            for (int i = 0, k = 0; i < iconEntry.length; i++, k++) {
                if (k >= iconKey.length) {
                    k = 0;
                }
                iconEntry[i] ^= iconKey[k];
            }
            // The matching entry gets a 12dp square image with weight 1 instead of a text view,
            // and continue skips the text branch.
            if (letter.equals(new String(iconEntry, StandardCharsets.UTF_8))) {
                BitmapGuardImageView imageView = new BitmapGuardImageView(getContext());
                imageView.setImageResource(R.drawable.doq);
                int width = ScreenUtils.dpToPixelsRounded(12f);
                int height = ScreenUtils.dpToPixelsRounded(12f);
                LayoutParams layoutParams = new LayoutParams(width, height, 1);
                imageView.setLayoutParams(layoutParams);
                addView(imageView);
                continue;
            }
            LMTextView textView = new LMTextView(getContext());
            textView.setText(letter);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ResourceProvider.getInstance().getColor(R.color.ym));
            // Full width and weight 1, so the text cells share the bar's vertical space.
            LinearLayout.LayoutParams layoutStatus = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutStatus.weight = 1;
            textView.setLayoutParams(layoutStatus);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(textView);
        }
    }
}
