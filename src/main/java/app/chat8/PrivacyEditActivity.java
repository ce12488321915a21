/*
 * Edits a user setting made of an on/off switch and a text; both are read at start from
 * Preferences, keyed by the current user's token. checked drives the selected state of the toggle,
 * row and input area, and it decides whether the input and the save button are enabled. Saving
 * sends the switch state and text in a SettingRequest with callback mode MODE_NONE. Turning the
 * switch off sends the same request at once with mode 1, while turning it on only re-enables the
 * input.
 */
package app.chat8;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.group.InputEnableWatcher;
import app.group.PlainLinkSpan;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import app.util.StatsReporter;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.AppUtils;
import request3.SettingRequest;

public class PrivacyEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True when the switch is on; onCreate loads it from the stored switch state, where 0 means
     * on.
     */
    public boolean checked = false;
    public int maxLength = 120;
    public ShapeImageView closeButton;
    public BitmapGuardImageView toggleButton;
    public LMTextView saveButton;
    public BitmapGuardImageView toggleRow;
    public EditText inputField;
    public ConstraintLayout inputContainer;
    public TextView countView;
    public static final int MODE_NONE = 0;

    /**
     * Mirrors checked onto the views; save is enabled from checked alone here, and the toggle path
     * in onClick then also requires text.
     */
    public final void updateViews() {
        toggleButton.setSelected(checked);
        inputContainer.setSelected(checked);
        toggleRow.setSelected(checked);
        saveButton.setEnabled(checked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bh);
        closeButton = (ShapeImageView) findViewById(R.id.dpc);
        toggleButton = (BitmapGuardImageView) findViewById(R.id.ktz);
        saveButton = (LMTextView) findViewById(R.id.tv_save);
        closeButton.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        TextView tipTextView;
        // The tip view is optional in the layout; when present, its whole text gets a decoded
        // color and the link substring becomes clickable.
        if ((tipTextView = (TextView) findViewById(R.id.ldv)) != null) {
            // XOR-decoded tip text color
            byte[] colorBytes = {};
            byte[] colorMask = {109, -37};
            int index = 0;
            int maskIndex = 0;
            // XORs nine bytes with the alternating two-byte mask to form the color text.
            while (index < 9) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                colorBytes[index] ^= colorMask[maskIndex];
                index++;
                maskIndex++;
            }
            ForegroundColorSpan span
                    = new ForegroundColorSpan(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            String link = ResourceProvider.getInstance().getString( R.string.gbw);
            String content = ResourceProvider.getInstance().getString( R.string.gbv);

            SpannableString spannableString = new SpannableString(content);
            // The color span covers the full text, and the link span is layered over just the part
            // matching R.string.gbw.
            spannableString.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int linkindex = content.indexOf(link);
            // If the link string is not in the content, indexOf returns -1 and the text is shown
            // without a link.
            if (linkindex >= 0) {
                spannableString.setSpan(new PlainLinkSpan(this), linkindex, linkindex +
                        link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            tipTextView.setText(spannableString);
        }

        toggleRow = (BitmapGuardImageView) findViewById(R.id.eik);
        inputField = (EditText) findViewById(R.id.et_input);
        inputContainer = (ConstraintLayout) findViewById(R.id.ezi);
        countView = (TextView) findViewById(R.id.kpc);
        inputField.addTextChangedListener(new InputEnableWatcher(this));
        // A stored state of 0 means the switch is on.
        checked = Preferences.getInstance(AppManager.application).getSwitchState(UserManager.instance.getToken()) == 0;
        savedText = Preferences.getInstance(AppManager.application).getSavedText(UserManager.instance.getToken());
        if (!TextUtils.isEmpty(savedText)) {
            inputField.setText(savedText);
        }

        // The input is editable only while the switch is on.
        if (!checked) {
            inputField.setEnabled(false);
        } else {
            inputField.setEnabled(true);
        }

        updateViews();
    }

    public boolean saving = false;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dpc) {
            AppUtils.hideKeyboard(this);
            finish();
        } else if (id == R.id.tv_save) {
            // Save needs the switch on and non-empty text; otherwise the tap does nothing beyond
            // click tracking.
            if (checked && !TextUtils.isEmpty(inputField.getText().toString())) {
                AppUtils.hideKeyboard(this);
                // saving is set before the request is sent, so repeated taps send nothing more
                // while it stays true.
                if (!saving) {
                    saving = true;
                    boolean delayType = checked;
                    String inputedText = inputField.getText().toString();

                    showLoading();

                    // MODE_NONE (0) is passed for saves, and 1 is passed for the switch-off
                    // request below, together with the switch state and text.
                    JoinResultCallback joinResultCallback = new JoinResultCallback(this, MODE_NONE, delayType, inputedText);
                    SettingRequest chatSendRequest3 = new SettingRequest(delayType, inputedText, joinResultCallback);
                    HttpManager.getInstance().execute(chatSendRequest3);
                }
            }

        }else if (id == R.id.ktz) {

            // The switch is flipped first so the event id, views and request below all use the new
            // state: 1913 when turned on, 1914 when turned off.
            checked = !checked;
            StatsReporter.logEvent(checked ? 1913 : 1914, "");

            updateViews();

            // Re-evaluates save after updateViews, so it stays enabled only when the switch is on
            // and text is present.
            if (checked && !TextUtils.isEmpty(inputField.getText().toString())) {
                saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }

            // Turning off goes to the server at once with the current text and mode 1, without
            // waiting for Save; turning on sends nothing until Save.
            if (!checked) {
                hideKeyboard();
                inputField.setEnabled(false);
                boolean delayType = checked;
                String inputedText = inputField.getText().toString();
                JoinResultCallback chatSendCallback = new JoinResultCallback(this, 1, delayType, inputedText);
                SettingRequest chatSendRequest3 = new SettingRequest(delayType, inputedText, chatSendCallback);
                HttpManager.getInstance().execute(chatSendRequest3);
            } else {
                inputField.setEnabled(true);
            }

        }

        // Runs for every click, including the close button after finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Text restored from Preferences in onCreate; when it is empty, the field keeps its layout
     * default.
     */
    public String savedText;
}
