/*
 * Chat input bar built from a layout, made of an EditText and a send button. Tapping the button
 * and the keyboard's send action both pass the current text through MsgInputFragment.pa and hand
 * the result to the registered InputListener. With no listener set, sends are dropped.
 * EditorActionListener reads this view's public editText and listener fields directly, so both
 * paths see the same state.
 */
package app.chat.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

public class ChatInputView extends FrameLayout implements View.OnClickListener{

    public EditText editText;
    public TextView sendButton;
    public InputListener listener;

    public ChatInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflated with the application context from AppManager instead of the constructor's
        // context, so the inflated views take their theme from the application.
        LayoutInflater.from(AppManager.application).inflate(R.layout.aqf, this);

        editText = findViewById(R.id.input_area);

        sendButton = findViewById(R.id.iwe);

        EditorActionListener l = new EditorActionListener(this);
        editText.setOnEditorActionListener(l);

        // Input focus is requested as soon as the view is built.
        editText.requestFocus();
        sendButton.setOnClickListener(this);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the send button is registered with this listener, and the id check keeps any other
        // view from triggering a send.
        if (v.getId() == R.id.iwe && listener != null) {
            listener.onSend(MsgInputFragment.trimMessage(editText.getText().toString()));
        }
        // Runs for every click, whether or not a message was sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier listener; passing null turns sends off.
     */
    public void setMsgListener(InputListener listener) {
        this.listener = listener;
    }


    public void setText(String text){
        if (editText != null) {
            editText.setText(text);
        }
    }

    public interface InputListener{

        void onInputChanged(String msg);

        void onSend(String msg);

        void onAdImage(String url);
    }
}
