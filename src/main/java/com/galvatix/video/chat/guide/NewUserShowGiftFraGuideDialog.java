package com.galvatix.video.chat.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 * The new user's guide to the gift panel: one line of text, in which SpannableImageLoader puts
 * the gift's picture once it has loaded.
 */
public class NewUserShowGiftFraGuideDialog extends LMDialogFragmentProxy {

    public static final String TAG = "NewUserShowGiftFraGuideDialog";

    /** Hears the text the guide ends with. */
    public interface GuideListener {
        void onTextChanged(String newText);
    }

    public CharSequence guideText;
    public GuideListener listener;
    public LMTextView appTextView;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.tag = TAG;
        builder.setLayout(R.layout.new_user_show_gift_guide_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        window.setSize(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
        appTextView = findViewById2(R.id.new_user_gift_guide_text);
        if (guideText != null) {
            appTextView.setAppText(guideText);
        }
    }
}
