package g0;

import android.view.View;

import legionmenu.MemberActionHandler;

/**
 * A click listener shared by several callers: [kind] selects the action run on [target].
 * Case 17 (a member row's first action for status 4): the member is promoted.
 */
public final class g_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public g_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 17:
                ((MemberActionHandler) target).promote();
                return;
        }
    }
}
