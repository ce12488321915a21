package app.dialog13;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;

import com.plusme.live.R;

/**
 * Offers two options, one row each. A tap closes the dialog and hands the option's number, 1 for
 * the first row and 2 for the second, to listener.
 */
public class ChoiceDialog extends SafeDialog {
    public ChoiceListener listener;

    public ChoiceDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(optionView(R.string.choice_dialog_option_1, 1));
        content.addView(optionView(R.string.choice_dialog_option_2, 2));
        setContentView(content);
    }

    private View optionView(int textId, final int choiceId) {
        TextView view = new TextView(getContext());
        int padding = ScreenUtils.dpToPixelsRounded(16f);
        view.setPadding(padding, padding, padding, padding);
        view.setText(textId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onChoice(choiceId);
                }
            }
        });
        return view;
    }

    public interface ChoiceListener {
        void onChoice(int choiceId);
    }
}
