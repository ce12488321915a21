package com.galvatix.video.chat.keyblock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.plusme.live.R;

import keyblock.KeyBlockAddClickListener;
import keyblock.KeyBlockEditorActionListener;
import keyblock.KeyBlockRequest;
import keyblock.KeyBlockTextWatcher;

/** Adds one blocked keyword for the room owner; the list dialog hears the result through listener. */
public class KeyBlockAddDialog extends LMDialogFragmentProxy {

    public static final String TAG = "KeyBlockAddDialog";

    /** The list dialog that opened this one (see KeyBlockAddDialogListener). */
    public interface AddListener {
    }

    public int maxLength = 20;
    public String ownerId;
    public AddListener listener;
    public LMEditText editText;
    public View submitButton;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.tag = TAG;
        builder.setLayout(R.layout.keyblock_add_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        window.setSize(-1, LayoutParams.WRAP_CONTENT);
        editText = findViewById2(R.id.keyblock_input);
        submitButton = findViewById2(R.id.keyblock_submit);
        editText.addTextChangedListener(new KeyBlockTextWatcher(this, editText));
        editText.setOnEditorActionListener(new KeyBlockEditorActionListener(this));
        submitButton.setOnClickListener(new KeyBlockAddClickListener(this));
    }

    public String getInput() {
        return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /** The add button works only while there is a keyword to add. */
    public void onInputChanged() {
        submitButton.setEnabled(!TextUtils.isEmpty(getInput()));
    }

    public void submit() {
        String keyword = getInput();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        HttpManager.getInstance().send(new KeyBlockRequest(ownerId, keyword, new KeyBlockAddCallback(this)));
    }
}
