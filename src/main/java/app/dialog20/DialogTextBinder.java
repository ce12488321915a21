/*
 * Binds a Dialog2 layout. When enabled, it replaces the message text with R.string.jpd formatted
 * with a value built from count, and it wires the button to dismiss the dialog through
 * DialogActionClickListener action 0.
 */
package app.dialog20;

import android.view.View;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.res.ResourceProvider;

public final class DialogTextBinder implements Dialog2.ViewBinder {
    public final boolean showCount;

    public final int count;

    @Override
    public final void bindView(Dialog2 dialog2, View view) {
        boolean showCount = this.showCount;
        int count = this.count;
        TextView messageView = (LMTextView) view.findViewById(R.id.coy);
        TextView buttonView = (LMTextView) view.findViewById(R.id.fb);
        // Text is replaced only when showCount is true and count is positive; with a count of 0 or
        // less, the layout's own text stays.
        if (showCount && count > 0) {
            messageView.setText(ResourceProvider.getInstance().getFormattedString(R.string.jpd, androidx.appcompat.view.menu.a_2.h(count, "")));
        }
        buttonView.setOnClickListener(new DialogActionClickListener(dialog2, 0));
    }

    public DialogTextBinder(boolean showCount, int count) {
        this.showCount = showCount;
        this.count = count;
    }
}
