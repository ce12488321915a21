package com.beldetia.user.login.view.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

/**
 * A modal loading dialog: a spinner and an optional line of text under it. The text may be set
 * before the dialog is built (loadingText) or while it shows (tvTitle).
 */
public class LoadingDlgManager extends LMDialogProxy {

    public TextView tvTitle;
    public String loadingText;

    public LoadingDlgManager(Context context) {
        super(context);
    }

    public void setLoadingText(int resId) {
        setText(context.getString(resId));
    }

    public void setMessage(int resId) {
        setText(context.getString(resId));
    }

    public void setTip(int resId) {
        setText(context.getString(resId));
    }

    private void setText(String text) {
        loadingText = text;
        if (tvTitle != null) {
            tvTitle.setText(text);
            tvTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void showLoading() {
        show();
    }

    @Override
    public Dialog2 onCreateDialog(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setGravity(Gravity.CENTER);
        content.addView(tvTitle);
        setText(loadingText);

        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.view = content;
        builder.gravity = Gravity.CENTER;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }
}
