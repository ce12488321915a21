package chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sobot.chat.api.enumtype.CustomerState;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.ZhiChiInitModeBase;
import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.chat.listener2.ButtonClickListener;
import app.chat.listener2.InputClickListener;
import app.chat.listener2.InputCloseClickListener;
import app.chat.listener2.InputFocusListener;
import app.chat.listener2.InputTextWatcher;
import app.chat.listener2.InputTouchListener;
import app.chat.listener2.PanelClickListener;
import app.chat.listener2.StatusPollTask;
import app.sobot.api.SobotApi;

/**
 * The customer-service chat page that ChatHostActivity shows: the message list, the input row with
 * its clear button and placeholder, and the panel of extra actions. Send results come back through
 * the handler as what 601 (a sent card), 602 (a robot reply) and UPDATE_STATE (a send state).
 */
public class SettingsFragment extends Fragment {
    public static final String TAG = "SettingsFragment";
    public static final int UPDATE_STATE = 603;
    public static final long POLL_PERIOD_MS = 5000;

    public Activity attachedActivity;
    public Information information;
    public ZhiChiInitModeBase initModel;
    public ZhiChiInitModeBase sessionInfo;
    public SobotApi api;
    public CustomerState customerState;
    public int clientMode;
    public boolean messageSent;
    public boolean robotReplied;
    public boolean statusQueryRunning;
    public String lastReportedMessageId;

    public ListView messageList;
    public MessageAdapter messageAdapter;
    public InputEditText inputEditText;
    public View clearButton;
    public TextView placeholderView;
    public ImageButton toggleButton;
    public View panelView;
    public View touchTarget;
    public Timer pollTimer;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded() || messageAdapter == null) {
                return;
            }
            if (msg.what == 601 || msg.what == 602) {
                messageAdapter.addMessage((ZhiChiMessageBase) msg.obj);
                messageAdapter.notifyDataSetChanged();
            } else if (msg.what == UPDATE_STATE) {
                messageAdapter.updateState((String) msg.obj, msg.arg1);
            }
        }
    };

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
        sessionInfo = initModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(context);
        messageAdapter = new MessageAdapter(context);
        messageList.setAdapter(messageAdapter);
        touchTarget = messageList;
        root.addView(messageList, new LinearLayout.LayoutParams(-1, 0, 1f));

        LinearLayout inputRow = new LinearLayout(context);
        toggleButton = new ImageButton(context);
        inputEditText = new InputEditText(context);
        placeholderView = new TextView(context);
        clearButton = new ImageButton(context);
        clearButton.setVisibility(View.GONE);
        ImageButton panelButton = new ImageButton(context);
        inputRow.addView(toggleButton);
        inputRow.addView(inputEditText, new LinearLayout.LayoutParams(0, -2, 1f));
        inputRow.addView(placeholderView);
        inputRow.addView(clearButton);
        inputRow.addView(panelButton);
        root.addView(inputRow);
        panelView = new LinearLayout(context);
        panelView.setVisibility(View.GONE);
        root.addView(panelView);

        toggleButton.setOnClickListener(new ButtonClickListener(this));
        inputEditText.setOnClickListener(new InputClickListener(this));
        inputEditText.setOnFocusChangeListener(new InputFocusListener(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        clearButton.setOnClickListener(new InputCloseClickListener(this));
        panelButton.setOnClickListener(new PanelClickListener(this));
        messageList.setOnTouchListener(new InputTouchListener(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new StatusPollTask(this), POLL_PERIOD_MS, POLL_PERIOD_MS);
        }
    }

    @Override
    public void onDestroy() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // The host hands its extras on as the one bundle in the arguments; they hold the session's
    // Information and, once opened, its init model.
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

    public Context getHostContext() {
        return attachedActivity != null ? attachedActivity.getApplicationContext() : getContext();
    }

    // Back closes an open panel first; otherwise a page that sent messages asks before leaving.
    public void handleBackPressed() {
        if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
            closePanel(false, false);
        } else if (messageSent) {
            new ExitHandler(this).show();
        } else {
            close(false, false);
        }
    }

    public void close(boolean showEvaluation, boolean keepSession) {
        hideKeyboard();
        if (!keepSession && pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (attachedActivity != null && !attachedActivity.isFinishing()) {
            attachedActivity.finish();
        }
    }

    // The toggle button leaves the panel for the keyboard input.
    public void handleToggle() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        inputEditText.setVisibility(View.VISIBLE);
    }

    public void togglePanel() {
        if (panelView.getVisibility() == View.VISIBLE) {
            closePanel(true, false);
        } else {
            handleAction(true);
        }
    }

    // Opens (true) or hides (false) the panel of actions; the keyboard gives way to the panel.
    public void handleAction(boolean showPanel) {
        if (showPanel) {
            hideKeyboard();
        }
        panelView.setVisibility(showPanel ? View.VISIBLE : View.GONE);
    }

    public void closePanel(boolean showKeyboard, boolean clearInput) {
        panelView.setVisibility(View.GONE);
        if (clearInput) {
            inputEditText.setText("");
        }
        if (showKeyboard) {
            inputEditText.activate();
        } else {
            hideKeyboard();
        }
    }

    public void onInputChanged() {
        boolean empty = inputEditText.getText().toString().trim().length() == 0;
        clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        placeholderView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    // Lifting a finger on the message list hides the keyboard and the panel.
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

    // The service answered that no agent takes the chat: the link to the agent is dropped and the
    // page turns to the given mode.
    public void refreshSession(ZhiChiInitModeBase model, int mode) {
        customerState = null;
        updateMode(model, mode);
    }

    public void updateMode(ZhiChiInitModeBase model, int mode) {
        if (model != null) {
            initModel = model;
            sessionInfo = model;
        }
        clientMode = mode;
    }

    public void updateMessageState(String msgId, String text, Handler target, int sendState, int updateType) {
        updateSendState(msgId, text, target, sendState, updateType);
    }

    // Posts the send state of the message msgId to the handler; text, when given, replaces its text.
    public void updateSendState(String msgId, String text, Handler target, int sendState, int updateType) {
        if (TextUtils.isEmpty(msgId) || target == null) {
            return;
        }
        Message message = target.obtainMessage();
        message.what = UPDATE_STATE;
        message.obj = msgId;
        message.arg1 = sendState;
        message.arg2 = updateType;
        target.sendMessage(message);
    }

    // The id of the newest message in the list, or null when there is none.
    public String getLastMessageId() {
        if (messageAdapter == null) {
            return null;
        }
        List<ZhiChiMessageBase> messages = messageAdapter.messages;
        for (int i = messages.size() - 1; i >= 0; i--) {
            String id = messages.get(i).getId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return null;
    }

    /** The input field; activate() focuses it and brings up the keyboard. */
    public static class InputEditText extends EditText {
        public InputEditText(Context context) {
            super(context);
        }

        public void activate() {
            setVisibility(View.VISIBLE);
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        }
    }

    /** The messages of the chat, one line each: the sender's name and the answer's text. */
    public static class MessageAdapter extends BaseAdapter {
        public final Context context;
        public final List<ZhiChiMessageBase> messages = new ArrayList<>();

        public MessageAdapter(Context context) {
            this.context = context;
        }

        public void addMessage(ZhiChiMessageBase message) {
            if (message != null) {
                messages.add(message);
            }
        }

        public void updateState(String msgId, int sendState) {
            for (ZhiChiMessageBase message : messages) {
                if (msgId.equals(message.getId())) {
                    message.setSendSuccessState(sendState);
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ZhiChiMessageBase getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            ZhiChiMessageBase message = messages.get(position);
            String text = message.getAnswer() == null ? null : message.getAnswer().getMsg();
            view.setText(TextUtils.isEmpty(message.getSenderName()) ? text : message.getSenderName() + ": " + text);
            return view;
        }
    }

    /** Asks whether to leave the chat; either answer closes the page. */
    public static class ExitHandler {
        public final SettingsFragment settingsFragment;

        public ExitHandler(SettingsFragment fragment) {
            this.settingsFragment = fragment;
        }

        public void show() {
            Activity activity = settingsFragment.attachedActivity;
            if (activity == null) {
                settingsFragment.close(false, false);
                return;
            }
            ChatExitListener exit = new ChatExitListener(this);
            ChatCancelListener cancel = new ChatCancelListener(this);
            new AlertDialog.Builder(activity)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> exit.onDialogResult())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancel.onDialogResult())
                    .show();
        }
    }
}
