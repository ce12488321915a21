package app.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selvitec.ClickRouter;

/** Tells the user about a VIP level: a subtitle, a content text and a button that closes it. */
public class VipDialog extends Dialog {

    /** The owner of the dialog, kept while it shows. */
    public interface Callback {
    }

    public Callback callback;
    public LinearLayout contentView;
    public TextView subtitleView;
    public TextView contentTextView;
    public CharSequence subtitle;
    public CharSequence content;

    public VipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView = new TextView(context);
        contentTextView = new TextView(context);
        Button closeButton = new Button(context);
        closeButton.setText(android.R.string.ok);
        closeButton.setOnClickListener(new ClickRouter(this, 10));
        contentView.addView(subtitleView);
        contentView.addView(contentTextView);
        contentView.addView(closeButton);
        setContentView(contentView);
        subtitleView.setText(subtitle);
        contentTextView.setText(content);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    public void setContent(CharSequence content) {
        this.content = content;
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }
}
