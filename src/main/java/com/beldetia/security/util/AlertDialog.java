/*
 * Builds a dialog on top of LMDialogProxy that is identified by a tag. The nested Builder collects
 * the message, button texts and listeners, custom view, padding, gravity, cancelability and two
 * callbacks, and create() passes the builder itself to the constructor. createDialog makes the
 * underlying Dialog2 from a fixed layout, using the tag and the gravity. initView then looks up
 * the layout's views, hides each section whose data is empty, attaches the custom view and the
 * click handlers, and fires the create callback and then the show callback.
 */
package com.beldetia.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.im.bridge.ViewUtils;
import app.selvitec.ClickRouter;
import app.dialog9.ClickDispatcher;
import app.res.ResourceProvider;
import app.live.ui.LayoutCallback;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class AlertDialog extends com.lorbenix.lmdialogcomponent.LMDialogProxy{
    public final String dialogTag;
    /**
     * The builder is kept by reference, not copied, so initView reads whatever its public fields
     * hold at that moment, including changes made after create().
     */
    public final Builder params;

    public LinearLayout titleLayout;
    public LMTextView titleText;
    public TextView titleLabel;
    public LinearLayout messageContainer;
    public ScrollView messageScroll;
    public TextView messageText;
    public FrameLayout customPanel;
    public LinearLayout customContainer;
    public LinearLayout buttonPanel;
    public Button positiveButton, negativeButton;

    /**
     * The context goes to the superclass and the tag is copied out so that createDialog can use it
     * as the Dialog2 id; the second argument is not read.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public AlertDialog(Builder builder, ViewUtils viewUtils) {
        super(builder.context);
        this.dialogTag = builder.dialogTag;
        this.params = builder;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.id = dialogTag;
        // The width is MATCH_PARENT and the height WRAP_CONTENT, so the dialog spans the window
        // and grows with its content; gravity comes from the builder, which defaults to CENTER.
        builder.setLayout(R.layout.cgo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.gravity = params.gravity;
        return builder.build();
    }

    @Override
    public void initView() {
        ((WindowHelper) getController()).setCancelable(params.cancelable);

        // All lookups happen before the section logic because every branch below writes to some of
        // these views; each cast assumes the view type in the layout.
        titleLayout = (LinearLayout) findView(R.id.jwr);
        titleText = (LMTextView) findView(R.id.ia);
        titleLabel = (TextView) findView(R.id.aiv);
        messageContainer = (LinearLayout) findView(R.id.ayv);
        messageScroll = (ScrollView) findView(R.id.isc);
        messageText = (TextView) findView(R.id.gmg);
        customPanel = (FrameLayout) findView(R.id.bcv);
        customContainer = (LinearLayout) findView(R.id.bdg);
        buttonPanel = (LinearLayout) findView(R.id.afm);
        positiveButton = (Button) findView(R.id.afh);
        negativeButton = (Button) findView(R.id.aff);

        //标题
        // The builder carries no title, so the title row is always hidden.
        String title = null;
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
            titleLabel.setVisibility(View.GONE);
        } else {
            titleText.setAppText(title);
        }

        //message
        if (TextUtils.isEmpty(params.message)) {
            messageContainer.setVisibility(View.GONE);
        }else {
            messageText.setText(params.message);
            messageScroll.setFocusable(false);
            messageScroll.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(this,1));
        }

        // custom
        if (params.customView != null) {
            customPanel.setVisibility(View.VISIBLE);
            customContainer.setPaddingRelative(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            customContainer.addView(params.customView, layoutParams);
            if (params.clickListener != null) {
                params.customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.clickListener.onClick(AlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                        dismiss();
                    }
                });
            }
        }

        //button
        if (TextUtils.isEmpty(params.negativeButtonText) && TextUtils.isEmpty(params.positiveButtonText)) {
            buttonPanel.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(params.positiveButtonText)) {
                positiveButton.setText(params.positiveButtonText);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setOnClickListener(new ClickRouter(this, 1));
            }

            if (!TextUtils.isEmpty(params.negativeButtonText)) {
                negativeButton.setText(params.negativeButtonText);
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setOnClickListener(new ClickDispatcher(this, 0));
            }
        }

        // Both callbacks run only after every view above has been configured, and the create
        // callback always runs before the show callback, which receives this proxy.
        if (params.createListener != null) {
            params.createListener.onCreate();
        }

        if (params.showListener != null) {
            params.showListener.onShow(this);
        }
    }

    /**
     * Collects the dialog's settings in public mutable fields; each setter resolves its string
     * through the ResourceProvider singleton at the time of the call and returns the builder for
     * chaining.
     */
    public static class Builder {
        public final Context context;
        @NonNull
        public final String dialogTag;
        public boolean cancelable = true;
        public int gravity = Gravity.CENTER;

        public String message;
        public CharSequence positiveButtonText;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public DialogInterface.OnClickListener negativeButtonListener;
        public DialogInterface.OnClickListener clickListener;

        public View customView;
        /**
         * These values are handed unchanged to setPaddingRelative, so they are pixel values, and
         * all four default to 0.
         */
        public int paddingLeft, paddingTop, paddingRight, paddingBottom;

        public OnShowListener showListener;
        public OnCreateListener createListener;

        public Builder(Context context, @NonNull String dialogTag) {
            this.context = context;
            this.dialogTag = dialogTag;
        }

        /**
         * Passes null as the second constructor argument, which the constructor does not use.
         */
        public AlertDialog create() {
            return new AlertDialog(this,null);
        }

        /**
         * Inflating with a null root attaches no layout params from the XML root; initView
         * supplies its own match-width, wrap-height params when it adds the view.
         */
        public Builder setCustomView(@LayoutRes int layoutResId) {
            customView = LayoutInflater.from(context).inflate(layoutResId, null);
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            message = ResourceProvider.getInstance().getString(messageId);
            return this;
        }

        /**
         * Storing a listener alone does not show the button: initView shows a button only when its
         * resolved text is non-empty.
         */
        public Builder setPositiveButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            positiveButtonText = ResourceProvider.getInstance().getString(textId);
            positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            negativeButtonText = ResourceProvider.getInstance().getString(textId);
            negativeButtonListener = listener;
            return this;
        }
    }

    /**
     * Called at the end of initView with the dialog proxy, after the create callback.
     */
    public interface OnShowListener {
        void onShow(LMDialogProxy dialog);
    }

    public interface OnCreateListener {
        void onCreate();
    }
}
