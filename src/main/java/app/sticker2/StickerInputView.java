/*
 * Edits a sticker's text. It inflates an EditText into itself and caps the text at maxLength
 * characters. While an edit callback is set, every change is copied into the sticker view held by
 * that callback. reset hides the view, detaches the callback, clears the text and closes the soft
 * keyboard.
 */
package app.sticker2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core3.AppManager;
import app.input.EditorActionListener;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class StickerInputView extends ViewGroup {

    public EditText editText;

    public int maxLength = 25;

    public EditCallback editCallback;

    public StickerInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.cok, this);
        editText = (EditText) findViewById(R.id.jgb);
        // textWatcher already exists here because Java runs field initializers before the
        // constructor body, whatever their order in the source.
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new EditorActionListener(this, 1));
    }

    public static final int keyTypeC = 0;


    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int  editStart = editText.getSelectionStart();
            int  editEnd   = editText.getSelectionEnd();
            // A change over the limit removes the characters from just before the cursor to the
            // selection end. With maxLength 25, typing a 26th character at the end deletes 25 to
            // 26, leaving 25 characters, the cursor at the end and a toast showing the limit.
            if (editStart > maxLength|| (editStart > 0 && s.length() > maxLength)) {
                Editable editable = editText.getText();
                if (editStart > 0 && editEnd > 0) {
                    editable.delete(editStart - 1, editEnd);
                }
                // setText runs the watchers again, so this method is re-entered with the shortened
                // text.
                editText.setText(editable);
                editText.setSelection(editable.length());
                ToastUtils.showToastText(AppManager.application.getApplicationContext(),
                        ResourceProvider.getInstance().getFormattedString(R.string.jkz, maxLength),Toast.LENGTH_SHORT);

            }
            if (editCallback != null) {
                String content = editText.getText().toString();
                // The callback must be a StickerUpPresenter.EditCallback, as it is cast to reach
                // its val$a sticker.
                StickerItemView stickerItemView = ((StickerUpPresenter.EditCallback) editCallback).val$a;
                if (stickerItemView != null) {
                    stickerItemView.setContent(content);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void reset() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
        // The callback is cleared before the text, so clearing the text does not blank the sticker
        // that was being edited.
        editCallback = null;
        editText.setText("");
        hideKeyboard();
    }

    public final void hideKeyboard() {
        try {
            Context context = getContext();
            // The service name is built at run time by XORing each byte of _ek with the bytes of
            // _ik in turn, restarting _ik when it runs out.
            byte[] _ek = {1, 93, 24, 70, 28, 108, 5, 86, 28, 91, 7, 87};
            byte[] _ik = {104, 51};
            for (int i = 0, j = 0; i < _ek.length; i++) {
                if (j >= _ik.length) j = 0;
                _ek[i] ^= _ik[j];
                j++;
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(new String(_ek, StandardCharsets.UTF_8));
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            // Any Exception is printed and swallowed, so reset goes on after a failure here.
            e.printStackTrace();
        }

    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // All children are stacked at the top-left corner at their measured size.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            // Each pass overwrites the result, so the view takes the size of the last child, not
            // the largest.
            height = view.getMeasuredHeight();
            width = view.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface EditCallback {
    }

    public void setEditCallBack(EditCallback callback) {
        this.editCallback = callback;
    }

    public void setText(String content) {
        editText.setText(content);
        // content must be non-null. Non-empty text moves the cursor to its end, and the watcher
        // forwards the text to the sticker when a callback is set.
        if (!content.isEmpty()) {
            editText.setSelection(content.length());
        }
    }



}
