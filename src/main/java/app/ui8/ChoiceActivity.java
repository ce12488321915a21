/*
 * Shows a screen with two image buttons, each with its own toggle click listener, and a close
 * control, after sending a request for the current user's state to a result listener. dispatchLoad
 * sends one of two requests for the current user and hands the tapped image view to the matching
 * select or deselect listener. isRapidClick compares the clock against the activity's
 * lastClickTime field.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.live.room.BaseActivity;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import app.listeners2.ConfigEvent;
import app.listeners2.FinishClickListener2;
import app.listeners2.RequestHelper;
import app.listeners2.ToggleClickListener3;
import app.listeners2.ToggleSelectClickListener;
import app.res.ResourceProvider;
import app.session.UserManager;
import ui.statusbar.StatusBarHelper;
import app.widget.BitmapGuardImageView;

public class ChoiceActivity extends BaseActivity {


    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        // Decodes an obfuscated string; the result is not used
        byte[] data = {69, 111};
        // Each data byte is XORed with the key byte at its position modulo the key length, because
        // j wraps to zero on reaching the key length and the two key bytes alternate.
        byte[] key = {12, 62};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public BitmapGuardImageView firstButton;
    public BitmapGuardImageView secondButton;
    public ConfigEvent loader;

    /**
     * Milliseconds since the epoch, starting at zero, so the first check sees a gap far above one
     * second.
     */
    public long lastClickTime = 0;

    // The last click time is only refreshed when the click falls within one second of it
    public static boolean isRapidClick(ChoiceActivity activity){
        // Example: with lastClickTime 5000 and the clock at 5600, the 600 ms gap is under 1000, so
        // the method returns true and stores 5600. At 6500 instead, the 1500 ms gap returns false
        // and leaves 5000 in place.
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        if (currentTime - activity.lastClickTime < 1000) {
            activity.lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }

    }



    public static void dispatchLoad(ChoiceActivity activity,
                                    boolean first, int code, BitmapGuardImageView imageView) {
        // When first is true, the typed request is sent. Otherwise a schedule request goes out
        // with DEFAULT_CODE (0) in both extra int positions. Either way, the reply goes to a
        // listener that holds this activity and the image view.
        if (first) {
            RequestHelper.sendSimpleTypedRequest(
                    UserManager.instance.getUserId(),
                    code, null, new ConditionalSelectListener(activity, imageView));
        } else {
            RequestHelper.sendScheduleRequest(UserManager.instance.getUserId(),
                    code, null, DEFAULT_CODE, DEFAULT_CODE, new ConditionalDeselectListener(activity, imageView));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        // Sent once per creation with the current user's id. The reply goes to
        // ResultStateListener, which is bound to this activity.
        RequestHelper.sendSimpleRequest(UserManager.instance.getUserId(), new ResultStateListener(this));


        findViewById(R.id.jvu).setVisibility(View.GONE);
        findViewById(R.id.jvy).setVisibility(View.GONE);
        findViewById(R.id.jvy).setVisibility(View.GONE);


        TextView textView = findViewById(R.id.jvn);
        textView.setText(ResourceProvider.getInstance().getString(R.string.grq));

        findViewById(R.id.fjm).setOnClickListener(new FinishClickListener2(this));

        // Both fields are assigned before any click listener is installed, so they are already set
        // when either button can first be clicked.
        firstButton = findViewById(R.id.ebx);
        secondButton = findViewById(R.id.ebz);

        firstButton.setOnClickListener(new ToggleClickListener3(this));
        secondButton.setOnClickListener(new ToggleSelectClickListener(this));

        // The loading state is shown last, after the state request is sent and every listener is
        // attached.
        showLoading();

    }
}
