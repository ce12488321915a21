package g0;

import android.view.View;

import legionmenu.MemberActionHandler;

/**
 * A click listener shared by several callers: [kind] selects the action run on [target].
 * Case 19 (a member row's first action for status 7): the member is demoted.
 */
public final class h_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 19:
                ((MemberActionHandler) target).demote();
                return;
        }
    }
}
