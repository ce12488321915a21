package app.dialog16;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while something loads; the message can be changed
 * while it shows.
 */
public class LoadingDialog extends Dialog {
    public String message;
    public TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        this.messageView = new TextView(context);
        this.messageView.setText(message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
    }
}
