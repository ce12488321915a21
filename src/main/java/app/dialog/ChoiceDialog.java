package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.dialog9.SafeDialog;
import app.session.UserManager;
import app.session.UserProfile;
import app.util3.ScreenUtils;

import com.plusme.live.R;

public class ChoiceDialog extends SafeDialog {
    public Context context = null;
    public UserProfile settings = null;
    public ResultListener listener = null;

    public ChoiceDialog(Context context, ResultListener listener) {
        super(context);
        this.context = context;
        settings = UserManager.instance.getCurrentUser().clone();
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xa);
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawableResource(R.drawable.aft);
        lp.width = ScreenUtils.dpToPixelsRounded(288.0F);
        lp.height = ScreenUtils.dpToPixelsRounded(224.0F);
        w.setAttributes(lp);
        DialogButtonListener dialogButtonListener = new DialogButtonListener(this);
        ((Button) findViewById(R.id.aeq)).setOnClickListener(dialogButtonListener);
        ((Button) findViewById(R.id.adj)).setOnClickListener(dialogButtonListener);
        if (this.context != null && (this.context instanceof Activity) &&
                !((Activity) this.context).isFinishing() && !isShowing()) {
            show();
        }
    }

    public interface ResultListener {
    }
}
