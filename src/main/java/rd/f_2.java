package rd;

import android.app.Dialog;
import android.view.View;

/**
 * A click listener shared by several callers: [kind] selects the action run on [target].
 * Case 2 (a bottom sheet's cancel button): the sheet is dismissed.
 */
public final class f_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public f_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((Dialog) target).dismiss();
                return;
        }
    }
}
