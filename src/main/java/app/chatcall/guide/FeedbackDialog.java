/*
 * Centred feedback dialog with a text field and submit and cancel buttons. Submit is enabled only
 * while the field has text, and a submit whose trimmed text is empty does nothing. Otherwise the
 * text is sent as a SessionRequest whose listener wraps the WorkSpaceFragmentHolder, metrics are
 * reported and the dialog closes. onShown adds a KeyboardVisibilityListener to the activity's
 * content view and keeps it in layoutListener so onDismissed can remove it. adjustForKeyboard
 * moves the dialog to the top with a computed margin, or back to the centre with no margin.
 */
package app.chatcall.guide;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.codec.CodecHolder;
import app.crypto.XorCodec;
import app.chatcall.listeners.FocusBackgroundListener;
import app.chatcall.listeners.KeyboardVisibilityListener;
import app.stream.MetricsReporter;
import app.net.request7.SessionRequest;
import app.res.ResourceProvider;
import app.live.ui2.UiUtils;
import app.call.callbacks.ChatCallWorkSpaceEventListener;
import app.call.callbacks.WorkSpaceFragmentHolder;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * <p>
 * 反馈弹窗
 *
 */
public class FeedbackDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * Must be a WorkSpaceFragmentHolder, because onClick casts it to that type before sending the
     * request.
     */
    public SubmitCallback submitCallback;

    public LMEditText inputField;
    public LMTextView submitButton;
    public LMTextView cancelButton;

    /**
     * The global layout listener added in onShown; onDismissed removes it and sets the field back
     * to null.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public boolean initialized = false;

    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        // 按密钥循环异或解码
        byte[] idBytes = {};
        byte[] idKey = {-125, -69};
        // Wrap-around XOR: byte i is XORed in place with idKey[i % 2], and the result read as
        // UTF-8 becomes the dialog id.
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.yy);
        builder.gravity = Gravity.CENTER;
        // Touching outside the dialog cancels it, without going through onClick.
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void initViews() {
        inputField = (LMEditText) findView(R.id.bvb);
        cancelButton = (LMTextView) findView(R.id.kef);
        submitButton = (LMTextView) findView(R.id.lad);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Submit starts disabled. The watcher checks the raw length, so whitespace-only input
        // still enables it, which is why onClick checks the trimmed text again.
        submitButton.setEnabled(false);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0) {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.aam));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.aal));
                }
            }
        });
    }

    @Override
    public void onDismissed() {
        // 移除键盘监听
        if (layoutListener != null && context instanceof Activity) {
            View decorView = ((Activity) context).findViewById(android.R.id.content);
            if (decorView != null && decorView.getViewTreeObserver().isAlive()) {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
        // Cleared in every case, so a later show starts with no stored listener.
        layoutListener = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kef) {
            dismiss();
        } else if (id == R.id.lad) {
            // Input that is empty after trimming is tracked and then returns early, leaving the
            // dialog open.
            String text = UiUtils.getTrimmedText(inputField);
            if (TextUtils.isEmpty(text)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The request goes out only when a callback is set; the metrics report and the dismiss
            // run either way.
            if (submitCallback != null) {
                WorkSpaceFragmentHolder holder = (WorkSpaceFragmentHolder) submitCallback;
                SessionRequest request = new SessionRequest(text, true, new ChatCallWorkSpaceEventListener(holder));
                HttpManager.getInstance().execute(request);
            }
            byte[] eventBytes = {};
            XorCodec codec = CodecHolder.codec;
            // The metrics event gets two decoded key-value pairs and is then sent through
            // UiUtils.report with one more decoded value.
            MetricsReporter reporter = MetricsReporter.create(codec.decode(eventBytes, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            String value = codec.decode(new byte[]{}, new byte[]{});
            UiUtils.report(codec, new byte[]{}, new byte[]{}, reporter, value);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onShown() {
        // 输入框焦点改变时更新背景
        inputField.setOnFocusChangeListener(new FocusBackgroundListener(FeedbackDialog.this));

        // 添加键盘监听
        if (context instanceof Activity) {
            // Registers the listener on the content view and stores it so onDismissed can detach
            // the same instance.
            View decorView = ((Activity) context).findViewById(android.R.id.content);
            if (decorView != null) {
                layoutListener = new KeyboardVisibilityListener(this);
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    public final void adjustForKeyboard(boolean isKeyboardVisible, int screenHeight) {
        // Nothing happens while the dialog has no host.
        if (getHost() == null) {
            return;
        }

        try {
            // The host is assumed to be a WindowHelper; a failed cast or any other exception in
            // the block is caught and only printed.
            WindowHelper helper = (WindowHelper) getHost();
            View dialogView = helper.getDialogView();

            if (isKeyboardVisible) {
                // 键盘显示：对话框改为顶部对齐
                ((WindowHelper) getHost()).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

                // 上边距取剩余高度（减去 246dp）的一半，且不小于 50dp
                int dialogMarginTop = Math.max(
                        (screenHeight - (int) (context.getResources().getDisplayMetrics().density * 246.0F)) / 2,
                        (int) (context.getResources().getDisplayMetrics().density * 50.0F));

                setTopMargin(dialogView, dialogMarginTop);
            } else {
                // 键盘隐藏：恢复对话框到中心位置
                ((WindowHelper) getHost()).setGravity(Gravity.CENTER);
                // With the keyboard hidden, the gravity is centred and the top margin goes back to
                // 0.
                setTopMargin(dialogView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setTopMargin(View dialogView, int topMargin) {
        // Does nothing for a null view or layout params without margins; setLayoutParams is called
        // again so the new margin takes effect.
        if (dialogView == null) return;

        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) return;

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.topMargin = topMargin;
        dialogView.setLayoutParams(marginParams);
    }

    public interface SubmitCallback {}
}
