package chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.ZhiChiInitModeBase;

import app.chat.listener2.DetailClickListener;
import app.chat.listener2.DetailCloseClickListener;
import app.chat.listener2.DetailFocusListener;
import app.chat.listener2.DetailStartRunnable;
import app.chat.listener2.DetailSubmitClickListener;
import app.chat.listener2.DetailTextWatcher;
import app.chat.listener2.DetailTouchListener;
import app.chat.listener2.ToolbarClickListener;
import app.sobot.api.SobotApi;

/**
 * The ticket variant of the customer-service page that ChatHostActivity shows: the user writes
 * what went wrong and submits it with a score; a submit blocks the button until the timer ends.
 */
public class ToolbarFragment extends Fragment {
    public static final String TAG = "ToolbarFragment";
    public static final long SUBMIT_COOLDOWN_MS = 60000;

    public Activity attachedActivity;
    public Information information;
    public ZhiChiInitModeBase initModel;
    public SobotApi api;
    public boolean submitted;

    public SettingsFragment.InputEditText inputEditText;
    public View clearButton;
    public TextView placeholderView;
    public ImageButton switchButton;
    public Button submitButton;
    public View touchTarget;
    public PanelController panelController;
    public CountDownTimer timer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            attachedActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(getArguments());
        timer = new CountDownTimer(SUBMIT_COOLDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
            }
        };
    }

    // The host hands its extras on as the one bundle in the arguments.
    public void readExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                readExtras((Bundle) value);
            } else if (value instanceof Information) {
                information = (Information) value;
            } else if (value instanceof ZhiChiInitModeBase) {
                initModel = (ZhiChiInitModeBase) value;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        touchTarget = root;
        LinearLayout inputRow = new LinearLayout(context);
        switchButton = new ImageButton(context);
        inputEditText = new SettingsFragment.InputEditText(context);
        placeholderView = new TextView(context);
        clearButton = new ImageButton(context);
        clearButton.setVisibility(View.GONE);
        inputRow.addView(switchButton);
        inputRow.addView(inputEditText, new LinearLayout.LayoutParams(0, -2, 1f));
        inputRow.addView(placeholderView);
        inputRow.addView(clearButton);
        root.addView(inputRow);
        LinearLayout panel = new LinearLayout(context);
        panel.setVisibility(View.GONE);
        root.addView(panel);
        panelController = new PanelController(panel);
        submitButton = new Button(context);
        submitButton.setText(android.R.string.ok);
        root.addView(submitButton);

        switchButton.setOnClickListener(new ToolbarClickListener(this));
        inputEditText.setOnClickListener(new DetailClickListener(this));
        inputEditText.setOnFocusChangeListener(new DetailFocusListener(this));
        inputEditText.addTextChangedListener(new DetailTextWatcher(this));
        clearButton.setOnClickListener(new DetailCloseClickListener(this));
        submitButton.setOnClickListener(new DetailSubmitClickListener(this));
        root.setOnTouchListener(new DetailTouchListener(this));
        return root;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public Context getHostContext() {
        return attachedActivity != null ? attachedActivity.getApplicationContext() : getContext();
    }

    public void handleBackPressed() {
        if (panelController != null && panelController.isShowing()) {
            closePanel(false, false);
        } else if (inputEditText != null && inputEditText.getText().toString().trim().length() != 0 && !submitted) {
            new ExitHandler(this).show();
        } else {
            close(false, false);
        }
    }

    public void close(boolean showEvaluation, boolean keepInput) {
        hideKeyboard();
        if (!keepInput && inputEditText != null) {
            inputEditText.setText("");
        }
        if (attachedActivity != null && !attachedActivity.isFinishing()) {
            attachedActivity.finish();
        }
    }

    // Clicking the input opens it for typing (true) or leaves it to the panel (false).
    public void handleAction(boolean showKeyboard) {
        panelController.hide();
        if (showKeyboard) {
            inputEditText.activate();
        } else {
            hideKeyboard();
        }
    }

    public void closePanel(boolean showKeyboard, boolean clearInput) {
        panelController.hide();
        if (clearInput) {
            inputEditText.setText("");
        }
        if (showKeyboard) {
            inputEditText.activate();
        } else {
            hideKeyboard();
        }
    }

    // The switch button drops the keyboard for the panel.
    public void resetInput() {
        hideKeyboard();
        inputEditText.clearFocus();
    }

    public void onInputChanged() {
        boolean empty = inputEditText.getText().toString().trim().length() == 0;
        clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        placeholderView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void handleTouchUp(View target) {
        if (target == touchTarget) {
            closePanel(false, false);
        }
    }

    public void hideKeyboard() {
        if (inputEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    // Sends the written text with its score and whether the problem was solved; the submit button
    // waits for the timer before it can be used again.
    public void submit(boolean fromButton, int score, int solved, String label) {
        String content = inputEditText.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        if (api != null && information != null && initModel != null) {
            api.submitEvaluation(information.getApp_key(), initModel.getPartnerid(), initModel.getCustomerId(),
                    content + "\n" + score + "/" + solved, label, String.valueOf(System.currentTimeMillis()));
        }
        submitted = true;
        hideKeyboard();
        if (fromButton) {
            submitButton.setEnabled(false);
            submitButton.post(new DetailStartRunnable(this));
        }
    }

    /** Shows and hides the panel of actions below the input. */
    public static class PanelController {
        public final View panel;

        public PanelController(View panel) {
            this.panel = panel;
        }

        public void show() {
            panel.setVisibility(View.VISIBLE);
        }

        public void hide() {
            panel.setVisibility(View.GONE);
        }

        public boolean isShowing() {
            return panel.getVisibility() == View.VISIBLE;
        }
    }

    /** Asks whether to drop the unsent text and leave; either answer closes the page. */
    public static class ExitHandler {
        public final ToolbarFragment toolbarFragment;

        public ExitHandler(ToolbarFragment fragment) {
            this.toolbarFragment = fragment;
        }

        public void show() {
            Activity activity = toolbarFragment.attachedActivity;
            if (activity == null) {
                toolbarFragment.close(false, false);
                return;
            }
            TicketExitListener exit = new TicketExitListener(this);
            TicketCancelListener cancel = new TicketCancelListener(this);
            new AlertDialog.Builder(activity)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> exit.onDialogResult())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancel.onDialogResult())
                    .show();
        }
    }
}
