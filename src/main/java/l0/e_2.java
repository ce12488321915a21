package l0;

import android.view.View;

import legionmenu.MemberActionHandler;

/**
 * A click listener shared by several callers: [kind] selects the action run on [target].
 * Case 15 (a member row's second action): the member is removed from the legion.
 */
public final class e_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public e_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 15:
                ((MemberActionHandler) target).remove();
                return;
        }
    }
}
