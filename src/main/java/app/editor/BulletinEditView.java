/*
 * Overlay editor for the live room bulletin text that caps input near 32 characters and mirrors
 * each keystroke into the bulletin preview. The text watcher trims overflow first. When an edit
 * callback is attached, it then copies the trimmed text into the bulletin held by the fragment's
 * BulletinView and posts a refresh to that view's handler. EditorActionListener handles the
 * keyboard's done key and ends with reset(), which hides the view, drops the callback, clears the
 * text and hides the soft keyboard.
 */
package app.editor;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.plusme.live.R;

import app.bulletin.Bulletin;
import app.bulletin.BulletinUpdater;
import app.bulletin.BulletinView;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class BulletinEditView extends FrameLayout {

    public EditText editText;
    /**
     * Null means edits stay local. When it is set, it must be a BulletinFragmentCallback, because
     * both the watcher and EditorActionListener cast it to that type.
     */
    public EditCallBack editCallBack;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // Trims when the caret has moved past 32, or when the text is longer than 32 and the
            // caret is not at the start. For 33 characters with the caret at 33, the range [32,
            // 33) is deleted, leaving 32.
            if (selectionStart > 32 || (s.length() > 32 && selectionStart > 0)){
                Editable editable = editText.getText();

                // With the caret at 0 there is nothing before it to delete, so only the text reset
                // and the toast run.
                if (selectionStart > 0 && selectionEnd > 0) {
                    // 删除光标前超出的文字
                    editable.delete(selectionStart- 1, selectionEnd);
                }

                // Setting the text notifies this watcher again. The caret is then put at the end,
                // so the next keystroke is checked against the trimmed length.
                editText.setText(editable);
                editText.setSelection(editable.length());
                String content = ResourceProvider.getInstance().getFormattedString(R.string.ayd, 32);
                ToastUtils.showToastText(AppManager.application.getApplicationContext(), content, 0);
            }

            // The bulletin gets the content with surrounding whitespace trimmed, while the field
            // keeps what was typed. Posting the refresh runs it on the handler's looper rather
            // than inside the text change.
            if (editCallBack != null) {
                String content = editText.getText().toString();
                BulletinFragmentCallback callback = (BulletinFragmentCallback) editCallBack;
                Bulletin bulletinInfo = callback.fragment.bulletinView.getBulletinInfo();
                if (bulletinInfo != null) {
                    bulletinInfo.content = content.trim();
                    BulletinView bulletinView = callback.fragment.bulletinView;
                    bulletinView.bulletin = bulletinInfo;
                    bulletinView.handler.post(new BulletinUpdater(bulletinView, false));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public BulletinEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.csj, this);

        editText = findViewById(R.id.boz);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new EditorActionListener(this));
    }

    public void reset() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }

        // The callback is dropped before the text is cleared, so the text change that clearing
        // fires does not push empty content into the bulletin.
        editCallBack = null;

        editText.setText("");
        hideKeyboard();
    }

    public void hideKeyboard() {
        try {
            // The cast requires the returned service to be an InputMethodManager. A failed cast or
            // a null manager is caught and only printed.
            InputMethodManager methodManager = (InputMethodManager) getContext().getSystemService(xorDecode(
                    new byte[]{-58, 115, -33, 104, -37, 66, -62, 120, -37, 117, -64, 121},
                    new byte[]{-81, 29}));
            methodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE counts as not visible, the same as GONE.
     */
    public boolean isEditorVisible(){
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setEditCallBack(EditCallBack editCallBack) {
        this.editCallBack = editCallBack;
    }

    /**
     * The caret moves to the end only for non-empty text. The text must not be null, since isEmpty
     * is called on it.
     */
    public void setText(String text) {
        editText.setText(text);
        if (!text.isEmpty()) {
            editText.setSelection(text.length());
        }
    }

    // 按密钥循环异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        // Cycles the key over the data: with a 2-byte key and 12 data bytes, byte i is XORed with
        // key[i % 2]. The input array is overwritten with the result, so it cannot be decoded
        // twice.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Marker type with no methods. The shown code reaches the fragment only by casting it to
     * BulletinFragmentCallback.
     */
    public interface EditCallBack {

    }
}
