/*
 * A small tip dialog that shows the text held in its field and wires three optional buttons to
 * click handlers, each created with this dialog and its own number. onCreate sets the layout,
 * makes the window wrap its content on a transparent background, and only wires views it finds.
 * The text must be set before the dialog is first created, because it is read only there.
 */
package app.popup2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.click.ClickHandler;
import app.click.SwitchClickListener;
import app.click2.DialogClickListener;
import app.dialog9.SafeDialog;

public class TipDialog extends SafeDialog {
	public static final int NO_VALUE=0;
	public String text;
	public Listener listener;

	public TipDialog(Context context) {
		super(context);
	}

	public interface Listener {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ace);
			setCancelable(true);
		// Back can cancel the dialog, but a touch outside it cannot.
		setCanceledOnTouchOutside(false);
		// The window can be null, and then the size and background are left as they are.
		if (getWindow() != null) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;

			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(params);
			// A transparent window background leaves only the layout visible.
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}

		// Text assigned after this point does not reach the view.
		String content = text;
		LMTextView tvContent = findViewById(R.id.ldx);
		// Each view is null-checked, so a layout without one of them still opens.
		if (tvContent != null) tvContent.setText(content);

		View cancelButton = findViewById(R.id.bfv);
		if(cancelButton!=null) {
			cancelButton.setOnClickListener(new ClickHandler(this, 27));
		}

		LMTextView confirmButton = findViewById(R.id.kef);
		if(confirmButton!=null) {
			confirmButton.setOnClickListener(new DialogClickListener(this, 23));
		}

		LMTextView openButton = findViewById(R.id.kfo);
		if(openButton!=null) {
			openButton.setOnClickListener(new SwitchClickListener(this, 26));
		}
	}
}
