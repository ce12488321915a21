/*
 * Bottom dialog for editing a text kept in Preferences under INVITE_TEXT_KEY. onCreate sets the
 * no-title style and onCreateDialog builds a SafeDialog with that theme. onCreateView sizes the
 * window, wires the close and save buttons to onClick, and loads the saved text, or the juz
 * default, into the field, which VcallInviteTextWatcher observes. onDismiss writes the field back
 * under the same key.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.ThemedDialogFragment;

import java.nio.charset.StandardCharsets;

import app.support2.Preferences;
import app.ui7.SafeDialog;
import app.vcall.VcallInviteTextWatcher;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;

public class VcallInviteEditDialog extends ThemedDialogFragment implements View.OnClickListener {

    public View rootView;
    public View emptyView;
    public View closeButton;
    public View saveButton;
    public EditText editText;
    public LMTextView countText;
    public String inviteText;

    /**
     * Counts onCreate calls across all instances, since the field is static.
     */
    public static int createCount;
    public int inputCount = 0;
    /** Where the cursor stands after the last edit; the text watcher trims the text back from it. */
    public int selectionEnd;
    public boolean confirmed = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dpc) {
            throw null;
        } else if (id == R.id.lkj) {
            byte[] encoded = {};
            byte[] key = {-99, -70};
            int i = 0;
            int k = 0;
            while (i < 12) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            throw null;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it sits here; onCreateDialog reads
        // the chosen theme through getTheme.
        setStyle(STYLE_NO_TITLE, R.style.amf);
        createCount++;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SafeDialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                throw null;
            }
        };
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.abv, container, false);
        // getDialog is non-null here because a DialogFragment shown as a dialog creates it before
        // onCreateView.
        Window win = this.getDialog().getWindow();
        // A transparent background and zero decor padding let the layout fill the window, which
        // sits at the bottom at full width and 384dp tall, which is 1152 px at density 3.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.dpToPixelsRounded(384.0F);
        win.setAttributes(lp);
        // The back key and taps outside the window may close the dialog, which leads to onDismiss.
        this.getDialog().setCancelable(true);
        this.getDialog().setCanceledOnTouchOutside(true);
        LMTextView titleText = (LMTextView) rootView.findViewById(R.id.llf);
        // The title starts out formatted with 0.
        titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.dpn, "0"));
        emptyView = rootView.findViewById(R.id.fdj);
        closeButton = rootView.findViewById(R.id.dpc);
        this.closeButton.setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.lkj);
        this.saveButton.setOnClickListener(this);
        editText = (EditText) rootView.findViewById(R.id.bpk);
        countText = (LMTextView) rootView.findViewById(R.id.lmn);
        // The watcher is added before setText, so the loaded text also passes through it.
        editText.addTextChangedListener(new VcallInviteTextWatcher(this));
        inviteText = Preferences.getInstance(AppManager.application).getString(Preferences.INVITE_TEXT_KEY, "");
        // An empty or missing saved value falls back to the juz string.
        if (TextUtils.isEmpty(inviteText)) {
            inviteText = ResourceProvider.getInstance().getString(R.string.juz);
        }

        // Text longer than 80 characters is cut to its first 80; 95 characters become 80.
        if (inviteText.length() > 80) {
            inviteText = inviteText.substring(0, 80);
        }

        editText.setText(inviteText);
        // The cursor goes after the last character, at position 80 at most.
        editText.setSelection(inviteText.length());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!confirmed) {
            throw null;
        }
        super.onDismiss(dialog);

        // 保存当前输入框内容
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            // A non-empty field is stored as typed; an empty one stores the juz default, so the
            // next open shows that text.
            Preferences.getInstance(AppManager.application).putString(Preferences.INVITE_TEXT_KEY, editText.getText().toString());
        } else {
            Preferences.getInstance(AppManager.application).putString(Preferences.INVITE_TEXT_KEY, ResourceProvider.getInstance().getString(R.string.juz));
        }
    }

    static {
        byte[] encoded = {};
        byte[] key = {0, -119};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }
}
