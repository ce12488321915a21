/*
 * Shows a dialog for editing one text field, described by an EditorContentData passed in the
 * arguments under EXTRA_EDITOR_DATA. When no data is passed, it falls back to new
 * EditorContentData(""). initView shows the title and content, writes a counter of the current
 * length against contentData.maxLength, and then attaches a length watcher, a save listener that
 * dismisses the dialog and a clear listener, each given this dialog. Taps outside the dialog do
 * not cancel it.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.listener3.StringCallback;
import listener.TextListener;
import listener.DialogDismissClickListener;
import listener.EditorClearClickListener;
import listener.EditorTextLengthWatcher;
import app.text3.TextViewUtils;
import app.widget.ShapeImageView;

import com.beldetia.anchor.subscription.dialog.editor.EditorContentData;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMAppCompatEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnchorSubscriptionEditorContentDialog extends LMDialogFragmentProxy {
    /**
     * Callers must store the parcelable under this same constant so that initView can find it.
     */
    public static final String EXTRA_EDITOR_DATA;
    public EditorContentData contentData;
    public StringCallback contentListener;
    public TextListener textListener;
    public ShapeImageView saveButton;
    public LMTextView clearButton;
    public LMAppCompatEditText contentEditText;
    public LMTextView titleText;
    public LMTextView countText;

    static {
        byte[] bs = {};
        byte[] bs1 = {69, -88};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // XOR with a repeating key
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        // Of the two loops in this block, only this second loop's result is stored, in
        // EXTRA_EDITOR_DATA.
        byte[] bs2 = {};
        byte[] bs3 = {7, 100};
        int length2 = bs2.length;
        int length3 = bs3.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length2) {
            if (i3 >= length3) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        EXTRA_EDITOR_DATA = new String(bs2, charset1);
    }

    @Override
    public Dialog2 createDialog(final Context context) {
        final Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        byte[] bs = {};
        byte[] bs1 = {63, 63};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        baseBuilder.id = new String(bs, charset);
        baseBuilder.setLayoutRes(R.layout.act);
        baseBuilder.gravity = 17;
        // Taps outside the dialog do not cancel it.
        baseBuilder.setCanceledOnTouchOutside(false);
        return baseBuilder.build();
    }

    @Override
    public void initView(final Bundle bundle) {
        this.saveButton = (ShapeImageView) this.findViewById2(R.id.bqq);
        this.titleText = (LMTextView) this.findViewById2(R.id.bqv);
        this.contentEditText = (LMAppCompatEditText) this.findViewById2(R.id.bqs);
        this.countText = (LMTextView) this.findViewById2(R.id.bqt);
        this.clearButton = (LMTextView) this.findViewById2(R.id.bqu);
        // getArguments must not be null here; getParcelable returns null when the key is absent,
        // which the fallback below handles.
        this.contentData = (EditorContentData) this.getArguments().getParcelable(AnchorSubscriptionEditorContentDialog.EXTRA_EDITOR_DATA);
        if (this.contentData == null) {
            this.contentData = new EditorContentData("");
        }
        final String title = this.contentData.title;
        final String content = this.contentData.content;
        // TextUtils.isEmpty is true for both null and "", so the length is 0 for either and the
        // fields are set to "" rather than null.
        final int length = TextUtils.isEmpty(content) ? 0 : content.length();
        this.titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        this.contentEditText.setText(TextUtils.isEmpty(content) ? "" : content);
        final LMTextView countText = this.countText;
        // The counter text starts from a builder made from the current length. Then a one-byte
        // separator from the loop below and contentData.maxLength are added, and the result is set
        // on countText.
        final StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(length);
        byte[] bs = {-27};
        byte[] bs1 = {-54, -35};
        int i1 = 0;
        int i2 = 0;
        // The bounds 1 and 2 are hard-coded to match the sizes of bs and bs1, so only the first
        // key byte is ever used.
        while (i1 < 1) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TextViewUtils.appendAndSetText(builder.append(new String(bs, charset)), this.contentData.maxLength, countText);
        // The watcher is added after setText, so setting the starting text does not trigger it.
        this.contentEditText.addTextChangedListener(new EditorTextLengthWatcher(this));
        this.saveButton.setOnClickListener(new DialogDismissClickListener(this));
        this.clearButton.setOnClickListener(new EditorClearClickListener(this));
    }

    @Override
    public void onRelease() {
    }
}
