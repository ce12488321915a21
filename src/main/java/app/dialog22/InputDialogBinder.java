/*
 * Binds the input dialog's views when Dialog2 inflates them. It stores the text field on the
 * owner, sends the confirm view's clicks to InputDialog.onClick and makes the field focusable in
 * touch mode so it takes focus.
 */
package app.dialog22;

import android.view.View;
import android.widget.EditText;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class InputDialogBinder implements Dialog2.ViewBinder {
    public final InputDialog owner;

    public InputDialogBinder(InputDialog dialog) {
        owner = dialog;
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        owner.inputField = view.findViewById(R.id.fc);
        LMTextView confirm = view.findViewById(R.id.bmm);
        // onClick acts only when the clicked id is R.id.bmm, so this view is the one that submits
        // the text.
        confirm.setOnClickListener(owner);
        // Request focus on input field
        EditText et = owner.inputField;
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et = owner.inputField;
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
    }
}
