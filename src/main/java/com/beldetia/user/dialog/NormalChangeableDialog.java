package com.beldetia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain info dialog built from DialogParams: an icon, a title, the content, an optional
 * exclamatory line and the cancel and confirm buttons that the params name. A button closes the
 * dialog after its listener has run; without a confirm text the dialog shows one close button.
 */
public class NormalChangeableDialog extends BaseChangeableDialog {

    public final Context context;
    public final DialogParams params;
    public final ViewType viewType;
    public final String tag;
    public final Dialog dialog;

    public NormalChangeableDialog(Context context, DialogParams params, ViewType viewType, String tag) {
        this.context = context;
        this.params = params;
        this.viewType = viewType;
        this.tag = tag;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent());
        dialog.setCancelable(true);
    }

    public static NormalChangeableDialog create(Context context, DialogParams params, ViewType viewType, String tag) {
        return new NormalChangeableDialog(context, params, viewType, tag);
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(viewType == ViewType.WHITE ? Color.WHITE : Color.DKGRAY);
        int textColor = viewType == ViewType.WHITE ? Color.BLACK : Color.WHITE;

        if (params.iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(params.iconRes);
            root.addView(icon);
        }
        String title = params.title != null ? params.title : text(params.titleRes);
        addText(root, title, textColor, 18);
        addText(root, text(params.contentRes), textColor, 14);
        addText(root, text(params.exclamatoryRes), textColor, 12);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        if (params.cancelText != 0) {
            buttons.addView(button(text(params.cancelText), params.cancelListener));
        }
        String confirm = params.confirmText != 0 ? text(params.confirmText) : context.getString(android.R.string.ok);
        buttons.addView(button(confirm, params.confirmListener));
        root.addView(buttons);
        return root;
    }

    private String text(int resId) {
        return resId != 0 ? context.getString(resId) : null;
    }

    private void addText(LinearLayout root, String text, int color, int sizeSp) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        root.addView(view);
    }

    private Button button(String text, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return button;
    }

    public NormalChangeableDialog show() {
        dialog.show();
        return this;
    }

    public NormalChangeableDialog showDialog() {
        return show();
    }

    public NormalChangeableDialog display() {
        return show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
