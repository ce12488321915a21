/*
 * Handles the confirm tap of InputDialog. It always hides the keyboard first. Then, if the dialog
 * has a callback and the typed text is not empty, it stores the text as the keyword on the
 * LiveRoomFragment behind the ChatPanelBinder and looks it up with Logger2.lookup among the room
 * entries. A non-empty result closes the dialog and plays that video id. An empty result clears
 * the field and shows a toast, leaving the dialog open.
 */
package app.dialog13;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.widget.SlidingPanelLayout;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.ads.query.Logger2;
import app.live.chat2.ChatPanelBinder;
import app.live.room.LiveRoomFragment;
import app.util3.ToastUtils;

public class InputConfirmClickListener implements View.OnClickListener {
    public final InputDialog dialog;

    public InputConfirmClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        InputDialog inputDialog = dialog;
        InputDialog.hideKeyboard(inputDialog, inputDialog.context);
        InputDialog.InputCallback callback = dialog.callback;
        if (callback != null) {
            String inputText = dialog.inputField.getText().toString();
            // The callback must be a ChatPanelBinder; any other InputCallback makes this cast
            // throw ClassCastException.
            ChatPanelBinder binder = (ChatPanelBinder) callback;
            Objects.requireNonNull(binder);
            if (!TextUtils.isEmpty(inputText)) {
                LiveRoomFragment owner = binder.owner;
                owner.lastMessage = inputText;

                // The keyword is set and saved before the lookup, so it is kept even when no video
                // matches.
                owner.roomInfo.setKeyword(inputText);
                binder.owner.roomInfo.saveKeyword(inputText);

                String processedVideoId = Logger2.lookup(binder.owner.roomInfo.entries, inputText);

                if (!TextUtils.isEmpty(processedVideoId)) {
                    // 关闭对话框
                    if (inputDialog != null) {
                        inputDialog.dismiss();
                    }

                    // These owner calls run only when the lookup returns an id, and they run in
                    // this fixed order, with playVideo receiving the found id.
                    owner.reportStatus();
                    owner.startPlayback();
                    owner.pendingRequest.reset();
                    owner.playVideo(processedVideoId, true, true);

                    SlidingPanelLayout controlBar = binder.owner.controlBar;
                    if (controlBar != null) {
                        controlBar.smoothSlide(false);
                    }

                    owner.setChatSdkFlag(true);
                    owner.sendContribute();
                    owner.canShowOverlay = true;
                } else {
                    // 清空输入框并显示提示
                    if (inputDialog != null) {
                        EditText inputField = inputDialog.inputField;
                        if (inputField != null) {
                            // Only the text is cleared; dismiss is not called on this path, so the
                            // user can type again.
                            inputField.setText("");
                        }
                    }
                    ToastUtils.showToast(binder.owner.getActivity(), R.string.hvk, 0);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
