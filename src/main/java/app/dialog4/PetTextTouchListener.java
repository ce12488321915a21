/*
 * Drives the send button of a PetDialogFragment from raw touch events, and returns true so the
 * button consumes every event. A press shrinks the button. A release restores it and, when the
 * input holds text and a presenter exists, sends that text with the pet, user and screen ids as
 * one HTTP request. Text that does not fully match a pattern is swapped for a fixed fallback
 * string instead of being dropped, so a request is still made.
 */
package app.dialog4;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.request17.QuadParamRequest;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.pet.PetDialogFragmentPresenter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

import pet.widget.PetDialogFragment;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * 发送按钮的触摸监听：按下时缩小、抬起时恢复，并在文本非空时发送请求。
 */
public class PetTextTouchListener implements View.OnTouchListener {
    public final PetDialogFragment owner;

    public PetTextTouchListener(PetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Action 0 is ACTION_DOWN: the button scales to 80% over 50 ms as press feedback.
        if (ev.getAction() == 0) {
            this.owner.sendButton.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
        } else if (ev.getAction() == 1) {
            this.owner.sendButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
            PetDialogFragment dlg = this.owner;
            CharSequence chatMsgTag = dlg.inputView.getText();
            // When the text is null or empty, no request is sent and lastText is left as it was.
            if (chatMsgTag != null && !TextUtils.isEmpty(chatMsgTag.toString())) {
                PetDialogFragmentPresenter presenter = dlg.presenter;
                if (presenter != null) {
                    String petId2 = dlg.petInfo.id;
                    String uid = dlg.uid;
                    String screen = dlg.screenId;
                    String textContent = chatMsgTag.toString();

                    // The regex source comes from XOR-ing each byte with a two-byte key used in
                    // turn, with the key index wrapping from 1 back to 0.
                    byte[] pattern = {};
                    byte[] patternKey = {92, -51};
                    for (int i = 0, k = 0; i < 6; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        pattern[i] ^= patternKey[k];
                    }
                    // matches() needs the whole text to fit the pattern, not just a part of it.
                    boolean matched = Pattern.compile(new String(pattern, StandardCharsets.UTF_8)).matcher(textContent).matches();
                    String safeText;
                    if (matched) {
                        safeText = chatMsgTag.toString();
                    } else {
                        byte[] fallback = {};
                        byte[] fallbackKey = {40, -26};
                        for (int i = 0, k = 0; i < 3; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            fallback[i] ^= fallbackKey[k];
                        }
                        safeText = new String(fallback, StandardCharsets.UTF_8);
                    }

                    PetViewModel vm = presenter.viewModel;
                    // If the presenter has no view model, requireNonNull throws
                    // NullPointerException before any request is built.
                    Objects.requireNonNull(vm);
                    QuadParamRequest r = new QuadParamRequest(
                            petId2, uid, screen, safeText);
                    // The request carries the view model's petTaskLiveData before it is handed to
                    // HttpManager.
                    r.liveData = vm.petTaskLiveData;
                    HttpManager.b().c(r);
                }
                // 记录最近一次发送的文本
                dlg.lastText = chatMsgTag.toString();
            }
        }
        // 始终消费该事件
        return true;
    }
}
