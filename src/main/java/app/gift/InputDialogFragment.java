/*
 * Bottom-anchored text-input dialog with a cancel view, a send button and an EditText.
 * createDialog builds the window without dim or blur. initView wires the listeners and, 300 ms
 * later, runs a DispatchRunnable. onRelease cancels that pending task and passes the EditText to
 * copyToClipboard.
 */
package app.gift;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import app.live.callback3.AmountTextWatcher;
import app.live.callback3.CancelClickListener2;
import ui.DispatchRunnable;
import util.AndroidOs;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class InputDialogFragment extends LMDialogFragmentProxy {
	public View sendButton;
	public EditText editText;
	public InputListener listener;
	public final Handler handler23 = new Handler(Looper.getMainLooper());

	// 按钮状态控制
	public static void setSendEnabled(InputDialogFragment dialog, boolean enabled) {
		View sendButton = dialog.sendButton;
		if (sendButton != null) {
			sendButton.setEnabled(enabled);
		}
	}

	public final void setInputText(String text) {
		if (editText == null) {
			return;
		}
		editText.setText(String.valueOf(text));

		// 显示光标
		try {
			// Moves the cursor to the end of the new text; any exception is caught and printed.
			editText.setSelection(text.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public Dialog2 createDialog(Context builder) {
		Dialog2.BaseBuilder dBuilder = new Dialog2.BaseBuilder<>(builder);
		byte[] idData = {};
		byte[] idKey = {-107, 37};
		int idLength = idData.length;
		int idKeyLength = idKey.length;
		int index = 0;
		int keyIndex = 0;
		while (index < idLength) {
			if (keyIndex >= idKeyLength) {
				keyIndex = 0;
			}
			idData[index] ^= idKey[keyIndex];
			index++;
			keyIndex++;
		}
		dBuilder.id = new String(idData, StandardCharsets.UTF_8);
		dBuilder.setLayoutRes(R.layout.tm);
		dBuilder.gravity = Gravity.BOTTOM;
		Dialog2.DialogBuilder builder1 = new Dialog2.DialogBuilder(dBuilder, 2);
		builder1.blurBackground = false;
		// A dim amount of zero leaves content behind the dialog undimmed.
		builder1.dimAmount = 0;
		builder1.windowAnimations = R.style.jo;

		return builder1.build();
	}

	@Override
	public void initView(Bundle bundle) {

		final View clickView = findViewById2(R.id.qc);
		clickView.setOnClickListener(new CancelClickListener2(this));

		// 发送逻辑
		sendButton = findViewById2(R.id.axc);
		sendButton.setOnClickListener(new NumberInputClickListener(this));


		editText = (EditText) findViewById2(R.id.bqz);
		editText.addTextChangedListener(new AmountTextWatcher(this));

		if (editText != null) {
			final DispatchRunnable task = new DispatchRunnable(this, 3);
			// Delayed by 300 ms on handler23; onRelease removes it if it has not run yet.
			handler23.postDelayed(task, 300L);

		}
	}

	@Override
	public void onRelease() {
		// Clearing handler23 first stops the delayed task from running after release.
		handler23.removeCallbacksAndMessages(null);
		if (editText != null) {
			AndroidOs.copyToClipboard(editText.getContext(), editText);
		}

	}

	public interface InputListener {

	}
}
