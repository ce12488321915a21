/*
 * Runs a feedback form with a title field and a content field, and lets the user submit only once
 * the title is non-empty. Both text watchers store the current text in fields and ask
 * stateListener to update the submit button. The title watcher also trims input once the cursor
 * passes maxLength. A tap outside the focused field hides the soft keyboard. submitFeedback sends
 * both texts with the source id and session token, handles the result on the main thread, and
 * closes the page on success.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;
import app.aimode.ui.ClickDispatcher;

import app.rendabex.dialog.SwitchClickListener;

import app.session.LiveApi;
import app.session.UserManager;

import app.media2.ResultCallback;

import app.async.MainHandler;

import app.util3.ToastUtils;

import app.core3.AppManager;

import app.text.TextBuilder;

// 反馈编辑页/提交页
public class FeedbackEditActivity extends BaseActivity {

    /**
     * This key is used to read sourceId from the launching intent.
     */
    public static String sourceExtraKey = decode(new byte[]{-122, 48, -128, 56, -102, 54, -117, 50, -101, 36, -102, 37}, new byte[]{-44, 113});

    /**
     * This defaults to 0 when the intent has no such extra, and it is sent both as a string and as
     * an int in the upload.
     */
    public int sourceId;
    public LinearLayout rootLayout;

    // 按循环密钥逐字节异或,还原为 UTF-8 字符串
    private static String decode(byte[] data, byte[] key) {
        // For example, a 12-byte input with a 2-byte key uses key indices 0, 1, 0, 1 and so on,
        // and it overwrites the input array.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    // 回调接口:更新提交按钮状态
    public interface ButtonStateListener {
        void updateSubmitState();
    }

    public ButtonStateListener stateListener = new ButtonStateListener() {

        @Override
        public void updateSubmitState() {
            // Only the title decides the button state; the content may be empty or null.
            if (titleText != null && titleText.length() > 0) {
                submitButton.setEnabled(true);
                return;
            }
            submitButton.setEnabled(false);
        }

    };


    /**
     * Both texts stay null until their field is first edited, so a submit without editing the
     * content sends a null contentText.
     */
    public String titleText;
    public String contentText;

    public LMTextView titleView;
    public LMTextView hintView;
    public LMTextView tipView;
    public EditText titleInput;
    public EditText contentInput;
    public LMTextView submitButton;
    public ProgressBar progressBar;
    /**
     * This limit applies only to the title field, through the cursor position.
     */
    public int maxLength = 500;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bx);
        Intent intent = getIntent();
        sourceId = intent.getIntExtra(sourceExtraKey, 0);
        rootLayout = (LinearLayout) findViewById(R.id.fjm);
        titleView = (LMTextView) findViewById(R.id.jvy);
        LMTextView titleHint = (LMTextView) findViewById(R.id.bcn);
        LMTextView contentHint = (LMTextView) findViewById(R.id.kan);
        titleInput = (EditText) findViewById(R.id.ibe);
        contentInput = (EditText) findViewById(R.id.ibg);
        submitButton = (LMTextView) findViewById(R.id.ibm);
        hintView = (LMTextView) findViewById(R.id.jvn);
        tipView = (LMTextView) findViewById(R.id.jvu);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        rootLayout.setOnClickListener(new SwitchClickListener(this, 8));
        // Visibility 8 is View.GONE, so both hint views start hidden.
        titleView.setAppText(R.string.hao);
        hintView.setVisibility(8);
        tipView.setVisibility(8);
        // The submit click goes through a ClickDispatcher with code 14, not directly to
        // submitFeedback.
        submitButton.setOnClickListener(new ClickDispatcher(this, 14));
        titleInput.addTextChangedListener(titleWatcher);
        contentInput.addTextChangedListener(contentWatcher);
    }

    public TextWatcher titleWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            titleText = sequence.toString();
            stateListener.updateSubmitState();
            int selectionStart = titleInput.getSelectionStart();
            int selectionEnd = titleInput.getSelectionEnd();
            // When the cursor moves past 500, the character before it is deleted, the text is set
            // again, and the cursor moves to the end; for example, typing a 501st character at the
            // end gives start 501, which deletes the range 500 to 501.
            if (selectionStart > maxLength) {
                Editable text = titleInput.getText();
                int index = selectionStart - 1;
                text.delete(index, selectionEnd);
                titleInput.setText(text);
                text = titleInput.getText();
                titleInput.setSelection(text.length());
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    };

    public TextWatcher contentWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // The button is updated before contentText is stored, which has no effect on the
            // result because only titleText is checked.
            stateListener.updateSubmitState();
            contentText = sequence.toString();
        }

        public void afterTextChanged(Editable editable) {
        }
    };




    // 按下时若点在输入框外,隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN, and only a down press can hide the keyboard.
        if (ev.getAction() == 0) {
            boolean fg = false;
            View view = getCurrentFocus();
            if (view != null) {
                if (view instanceof EditText) {
                    int[] location = new int[]{0, 0};
                    view.getLocationInWindow(location);
                    int left = location[0];
                    int top = location[1];
                    int bottom = view.getHeight() + top;
                    int right = view.getWidth() + left;
                    // Edges count as outside, because the comparisons use <= and >=.
                    if (ev.getX() <= ((float) left) || ev.getX() >= ((float) right) || ev.getY() <= ((float) top) || ev.getY() >= ((float) bottom)) {
                        fg = true;
                    }
                }
            }
            // 系统键盘控制器,隐藏
            if (fg) {
                // The input method service is looked up by its decoded name; a null result is
                // skipped.
                InputMethodManager imm = (InputMethodManager) getSystemService(decode(new byte[]{52, -103, 45, -126, 41, -88, 48, -110, 41, -97, 50, -109}, new byte[]{93, -9}));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and then to onTouchEvent, so the activity's own
        // dispatchTouchEvent is skipped for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    // 提交反馈
    public void submitFeedback() {
        progressBar.setVisibility(View.VISIBLE);
        // The button is disabled so that repeated taps cannot send a second request while one is
        // running.
        submitButton.setEnabled(false);
        LiveApi.UploadRequest req = new LiveApi.UploadRequest(new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                // The result is posted to the main thread because the views below are changed
                // there.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // Success needs both status 1 and non-null data; any other result
                        // re-enables the button so the user can retry.
                        if (status == 1 && data != null) {
                            ToastUtils.showToast(AppManager.getAppContext(), R.string.idp, Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            submitButton.setEnabled(true);
                            ToastUtils.showToast(AppManager.getAppContext(), R.string.ccl, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }, contentText, titleText, TextBuilder.appendIntAndString(new StringBuilder(), sourceId, ""), UserManager.instance.getToken(), 3, sourceId);
        HttpManager.getInstance().execute(req);
    }

}
