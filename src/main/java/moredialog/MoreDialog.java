package moredialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.aitools.listeners.CallbackDispatcher;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

/** The more-menu sheet: a header with the title, a follow button and an icon button. */
public class MoreDialog extends LMDialogFragmentProxy {
    /** Supplies the header's title and follow state. */
    public interface Callback {
    }

    public Callback callback;
    public View.OnClickListener clickListener;

    public MoreDialog(Callback callback, View.OnClickListener clickListener) {
        this.callback = callback;
        this.clickListener = clickListener;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = "MoreDialog";
        builder.setLayoutRes(R.layout.ut);
        builder.gravity = Gravity.BOTTOM;
        builder.viewListener = new CallbackDispatcher(this, 0);
        return builder.build();
    }
}
