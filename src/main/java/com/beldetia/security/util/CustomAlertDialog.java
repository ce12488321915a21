/*
 * Builds a modal alert dialog whose title, scrolling message, optional list, up to three buttons
 * and optional custom view are all held in a MyAlertController created along with the dialog. The
 * nested Builder collects settings into AlertParams, and create() copies them onto the
 * controller's fields. On first show, onCreate reads those fields once to set the content view,
 * size the window and show or hide each panel. Anything onCreate reads must therefore be set
 * before show(); only setTitle also updates an already built view. Key events go to the message
 * scroll view first, so it can scroll long text before the dialog handles the key.
 */
package com.beldetia.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.dialog9.AlertLayoutListener;
import app.dialog9.SafeDialog;
import app.params.ViewHelper;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

/**
 * The controller is created in the constructor, so it exists before Builder.create writes into it
 * and before onCreate reads it.
 */
public class CustomAlertDialog extends SafeDialog {
    /**
     * Public and shared: Builder.create fills it, onCreate turns it into views, and the key
     * handlers and setTitle read it afterwards.
     */
    public MyAlertController controller;

    public CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.controller = new MyAlertController(context, this, getWindow());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAlertController controller = this.controller;
        // Features must be requested before setContentView on the next lines, or the window
        // throws.
        controller.window.requestFeature(1);
        // Flag 131072 is set unless a custom view exists and MyAlertController.canTextInput
        // reports that it accepts text.
        if (controller.customView == null || !MyAlertController.containsTextEditor(controller.customView)) {
            controller.window.setFlags(131072, 131072);
        }
        controller.window.setContentView(R.layout.cgo);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = controller.window.getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        WindowManager.LayoutParams lp = controller.window.getAttributes();
        // A positive windowFlags is used as a margin on each side: a 1080 px screen with
        // windowFlags 40 gives width 1000. Screens at most 240 wide or 320 tall get the full
        // width. Otherwise the width is 288 dp, which is 864 px at density 3.0.
        if (controller.windowFlags > 0) {
            int verticalFrame = controller.windowFlags;
            lp.width = screenWidth - (verticalFrame * 2);
        } else if (screenWidth <= 240 || screenHeight <= 320) {
            lp.width = screenWidth;
        } else {
            lp.width = (int) (density * 288.0f);
        }
        lp.gravity = controller.gravity;                            // dialog alignment
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        controller.window.setAttributes(lp);
        controller.window.setBackgroundDrawableResource(R.drawable.cbe);

        // Two alternative message containers exist. Multi-choice uses isd, which wraps the
        // horizontal scroll view djl, and the other case uses isc. Only one is made visible, and
        // scrollView is bound to that same one.
        LinearLayout contentPanel = (LinearLayout) controller.window.findViewById(R.id.ayv);
        if (controller.isMultiChoice) {
            controller.window.findViewById(R.id.isc).setVisibility(View.GONE);
            controller.window.findViewById(R.id.isd).setVisibility(View.VISIBLE);
        } else {
            controller.window.findViewById(R.id.isd).setVisibility(View.GONE);
            controller.window.findViewById(R.id.isc).setVisibility(View.VISIBLE);
        }
        controller.scrollView = (ScrollView) controller.window.findViewById(controller.isMultiChoice ? R.id.isd : R.id.isc);
        controller.scrollView.setFocusable(false);
        // The listener runs on every layout pass of the chosen scroll view and receives the whole
        // controller.
        controller.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new AlertLayoutListener(controller));
        controller.horizontalScrollView = (HorizontalScrollView) controller.window.findViewById(R.id.djl);
        controller.horizontalScrollView.setFocusable(false);

        controller.messageView = (TextView) (controller.isMultiChoice ? controller.window.findViewById(R.id.gmh) : controller.window.findViewById(R.id.gmg));
        // A null messageView skips the whole body setup, leaving the content panel as it is in the
        // layout.
        if (controller.messageView == null) {
        } else if (controller.subtitle != null) {
            controller.messageView.setText(controller.subtitle);
            if (controller.isMultiChoice) {
                controller.window.findViewById(R.id.djl).setBackgroundDrawable(null);
            } else {
                controller.window.findViewById(R.id.isc).setBackgroundDrawable(null);
            }
        } else {
            // With no message, the message view is detached from its scroll containers.
            controller.messageView.setVisibility(View.GONE);
            if (controller.isMultiChoice) {
                controller.horizontalScrollView.removeView(controller.messageView);
                controller.scrollView.removeView(controller.horizontalScrollView);
            } else {
                controller.scrollView.removeView(controller.messageView);
            }
            // A list then replaces the scroll container inside contentPanel. It takes over that
            // container's background and gets weight 1 with height 0, so it fills the height the
            // other panels leave.
            if (controller.listView != null) {
                if (controller.isMultiChoice) {
                    controller.listView.setBackgroundDrawable(controller.horizontalScrollView.getBackground());
                } else {
                    controller.listView.setBackgroundDrawable(controller.scrollView.getBackground());
                }
                contentPanel.removeView(controller.window.findViewById(controller.isMultiChoice ? R.id.isd : R.id.isc));
                contentPanel.addView(controller.listView, new LinearLayout.LayoutParams(-1, -1));
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
            } else {
                contentPanel.setVisibility(View.GONE);
                // Visibility 8 is View.GONE. If the custom panel is also gone, the aiv view is
                // hidden too, since neither body panel will show.
                if (controller.window.findViewById(R.id.bcv).getVisibility() == 8) {
                    controller.window.findViewById(R.id.aiv).setVisibility(View.GONE);
                }
            }
        }
        // Bitmask of the visible buttons: positive 1, negative 2, neutral 4. Null or empty text
        // hides a button, but its click listener is attached anyway.
        int whichButtons = 0;
        int spacer = controller.padding / 2;
        controller.positiveButton = (Button) controller.window.findViewById(R.id.aff);
        controller.positiveButton.setOnClickListener(controller.buttonClickListener);
        if (TextUtils.isEmpty(controller.positiveButtonText)) {
            controller.positiveButton.setVisibility(View.GONE);
        } else {
            controller.positiveButton.setText(controller.positiveButtonText);
            controller.positiveButton.setVisibility(View.VISIBLE);
            whichButtons = 0 | 1;
        }
        controller.negativeButton = (Button) controller.window.findViewById(R.id.afh);
        controller.negativeButton.setOnClickListener(controller.buttonClickListener);
        if (TextUtils.isEmpty(controller.negativeButtonText)) {
            controller.negativeButton.setVisibility(View.GONE);
        } else {
            controller.negativeButton.setText(controller.negativeButtonText);
            controller.negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= 2;
        }
        controller.neutralButton = (Button) controller.window.findViewById(R.id.afj);
        controller.neutralButton.setOnClickListener(controller.buttonClickListener);
        if (TextUtils.isEmpty(controller.neutralButtonText)) {
            controller.neutralButton.setVisibility(View.GONE);
        } else {
            controller.neutralButton.setText(controller.neutralButtonText);
            controller.neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        }
        // setupButtonLayout runs only when exactly one button shows. Positive plus negative gives
        // 3, which matches none of the branches.
        if (whichButtons == 1) {
            controller.setupButtonLayout(controller.positiveButton);
        } else if (whichButtons == 2) {
            controller.setupButtonLayout(controller.negativeButton);
        } else if (whichButtons == 4) {
            controller.setupButtonLayout(controller.neutralButton);
        }

        View divider1 = controller.window.findViewById(R.id.afm);
        if (whichButtons == 0) {                          // no buttons shown: hide the button area
            divider1.setVisibility(View.GONE);
        }
        controller.topPanel = (LinearLayout) controller.window.findViewById(R.id.jwr);
        boolean hasTopView = false;
        // A spacer view takes precedence over the title. An empty title hides the whole top panel,
        // and otherwise the title goes to summaryText. The message field appears under the title,
        // separate from subtitle, which goes in the scrolling body.
        if (controller.spacerView != null) {
            controller.topPanel.addView(controller.spacerView, new LinearLayout.LayoutParams(-1, -2));
            hasTopView = true;
            controller.window.findViewById(R.id.jvx).setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(controller.title)) {
            controller.window.findViewById(R.id.jvx).setVisibility(View.GONE);
            controller.topPanel.setVisibility(View.GONE);
        } else {
            controller.summaryText = (LMTextView) controller.window.findViewById(R.id.ia);
            hasTopView = true;
            controller.summaryText.setAppText(controller.title);
            if (!TextUtils.isEmpty(controller.message)) {
                controller.detailText = (TextView) controller.window.findViewById(R.id.ib);
                controller.detailText.setVisibility(View.VISIBLE);
                controller.detailText.setText(controller.message);
            }
            controller.topDivider = controller.window.findViewById(R.id.ggx);
            controller.bottomDivider = controller.window.findViewById(R.id.ggy);
            controller.setShowTitle(controller.hasTopPanelBackground);
        }
        // The aiv view is shown only when something sits in the top panel above the custom view.
        if (controller.customView != null) {
            FrameLayout customPanel = (FrameLayout) controller.window.findViewById(R.id.bcv);
            customPanel.setVisibility(View.VISIBLE);
            if (hasTopView) {
                controller.window.findViewById(R.id.aiv).setVisibility(View.VISIBLE);
            } else {
                controller.window.findViewById(R.id.aiv).setVisibility(View.GONE);
            }
            if (controller.isSingleChoice) {
                ViewHelper.setBackgroundColorRes(android.R.color.transparent, controller.window.findViewById(R.id.hfa));
            }
            LinearLayout customFrameLayout = (LinearLayout) controller.window.findViewById(R.id.bdg);
            // This zero padding is overridden below when showTitle supplies explicit padding.
            if (controller.forceInverseBackground) {
                customFrameLayout.setPaddingRelative(0, 0, 0, 0);
            }
            LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(-1, -1);
            lpView.gravity = Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL;
            customFrameLayout.addView(controller.customView, lpView);
            // The fields iconId, checkedItem, listItemLayout and multiChoiceItemLayout carry the
            // start, top, end and bottom padding that Builder.create stores from
            // setViewWithPadding.
            if (controller.showTitle) {
                customFrameLayout.setPaddingRelative(controller.iconId,
                        controller.checkedItem, controller.listItemLayout, controller.multiChoiceItemLayout);
            }
            // With a list also present, the custom panel gets weight 0, so the list receives the
            // extra height.
            if (controller.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            controller.window.findViewById(R.id.bcv).setVisibility(View.GONE);
            // This mirrors the check at the message branch. Whichever panel is hidden last, aiv
            // ends up hidden when both are gone.
            if (controller.window.findViewById(R.id.ayv).getVisibility() == 8) {
                controller.window.findViewById(R.id.aiv).setVisibility(View.GONE);
            }
        }
        // This runs after the custom padding above and replaces it with 18 dp on both sides and 16
        // dp at the bottom, for both the custom and content panels. Builder.create always clears
        // hasCustomView, so Builder dialogs skip this block.
        if (controller.hasCustomView) {
            int padding = ScreenUtils.dpToPixelsRounded(18f);
            int padding2 = ScreenUtils.dpToPixelsRounded(16f);
            controller.window.findViewById(R.id.bdg).setPaddingRelative(padding,0,padding,padding2);
            controller.window.findViewById(R.id.ayv).setPaddingRelative(padding,0,padding,padding2);
            controller.window.findViewById(R.id.aiv).setVisibility(View.GONE);
        }
        // An adapter is attached only when both list and adapter exist. A selectedIndex of -1
        // means nothing is checked. setSelection also scrolls to the checked row.
        if (controller.listView != null && controller.listAdapter != null) {
            controller.listView.setAdapter(controller.listAdapter);
            if (controller.selectedIndex > -1) {
                controller.listView.setItemChecked(controller.selectedIndex, true);
                controller.listView.setSelection(controller.selectedIndex);
            }
        }
        // This is placed last, so it wins over the earlier branches that may have shown aiv.
        if (controller.flagCustom) {
            controller.window.findViewById(R.id.aiv).setVisibility(View.GONE);
        }
        if (controller.window != null) {
            // Direction 0 is View.LAYOUT_DIRECTION_LTR, which forces left-to-right layout whatever
            // the locale. Start padding then always means left.
            controller.window.getDecorView().setLayoutDirection(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // executeKeyEvent returns true when the scroll view used the key, such as an arrow key
        // that scrolls. scrollView stays null until onCreate runs.
        if ((controller.scrollView != null && controller.scrollView.executeKeyEvent(event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((controller.scrollView != null && controller.scrollView.executeKeyEvent(event))) {
            return true;
        }
        // While the dialog is not showing, the key is consumed here and never reaches the
        // superclass.
        if(isShowing()){
            return super.onKeyUp(keyCode, event);
        }else{
            // both decoded strings are discarded
            new String(xorWithKey(new byte[]{90,-51,86,-40,114,-58,99,-16,126,-43,123,-37,112},
                    new byte[]{23,-76}),StandardCharsets.UTF_8);
            new String(xorWithKey(new byte[]{-39,60,-112,57,-107,55,-98,120,-111,57,-118,120,-101,61,-100,54,-39,60,-112,43,-108,49,-118,43,-100,60,-43,120,-119,52,-100,57,-118,61,-39, },
                    new byte[]{-7,88}),StandardCharsets.UTF_8);
        }
        return true;
    }

    // XORs data in place with the key repeated over its length
    private byte[] xorWithKey(byte[] data , byte[] key){
        int dataLength = data.length;
        int keyLength = key.length;
        int keyIndex = 0;
        int dataIndex = 0;
        // The key index wraps around the key. Five data bytes with a two-byte key use key indices
        // 0, 1, 0, 1, 0.
        while (dataIndex < dataLength){
            // With an empty key, index 0 still satisfies the test, so key[0] throws
            // ArrayIndexOutOfBoundsException. Empty data returns at once, unchanged.
            if(keyIndex>=keyLength){
                keyIndex = 0;
            }
            data[dataIndex] = (byte) (data[dataIndex] ^ key[keyIndex]);
            dataIndex++;
            keyIndex++;
        }
        // The same array is returned, so the caller's input is overwritten.
        return data;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The field is stored for onCreate, and summaryText is updated only if onCreate has
        // already built it. This makes the call work both before and after the first show.
        this.controller.title = title;
        if (this.controller.summaryText != null) {
            this.controller.summaryText.setAppText(title);
        }
    }

    @Override
    public void show() {
        // The first show triggers onCreate, which reads all the controller fields at that moment.
        super.show();
        Objects.requireNonNull(this.controller);
    }

    /**
     * The Builder holds settings in params only. No dialog exists until create(), and each call
     * builds a new, independent dialog.
     */
    public static class Builder {
        public final MyAlertController.AlertParams params;
        public int themeResId;

        public CustomAlertDialog create() {
            int i = this.themeResId;
            DialogInterface.OnClickListener onClickListener = this.params.negativeButtonListener;
            CustomAlertDialog dialog = new CustomAlertDialog(this.params.context, i);
            MyAlertController.AlertParams p = this.params;
            MyAlertController c = dialog.controller;
            if (p.title != null) {
                c.title = p.title;
                if (c.summaryText != null) {
                    c.summaryText.setAppText(p.title);
                }
            }
            // These reset showTitle and hasCustomView. showTitle becomes true again only for a
            // view set with padding, and hasCustomView stays false, so the fixed dp padding in
            // onCreate never applies.
            c.setShowTitle(false);
            c.hasCustomView = false;
            if (c.negativeButton != null) {
                c.negativeButton.setTextColor(ResourceProvider.getInstance().getColor(R.color.or));
            }
            // The builder's message becomes subtitle, shown in the scrolling body, not the
            // detailText under the title.
            if (p.message != null) {
                c.subtitle = p.message;
                if (c.messageView != null) {
                    c.messageView.setText(p.message);
                }
            }
            if (p.positiveButtonText != null) {
                // The values -1 and -2 match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                // A null text leaves that button unset, and onCreate hides it.
                c.setButton(-1, p.positiveButtonText, p.positiveButtonListener, null);
                c.positiveEnabled = true;
            }
            if (p.negativeButtonText != null) {
                c.setButton(-2, p.negativeButtonText, p.negativeButtonListener, null);
                c.negativeEnabled = true;
            }
            // The four spacing values are copied into controller fields, which onCreate applies as
            // start, top, end and bottom padding in pixels. For example, setViewWithPadding(v, 10,
            // 0, 10, 20) yields padding 10, 0, 10, 20.
            if (p.view != null) {
                if (p.viewSpacingSpecified) {
                    c.customView = p.view;
                    c.showTitle = true;
                    c.iconId = p.viewSpacingLeft;
                    c.checkedItem = p.viewSpacingTop;
                    c.listItemLayout = p.viewSpacingRight;
                    c.multiChoiceItemLayout = p.viewSpacingBottom;
                } else {
                    c.customView = p.view;
                    c.showTitle = false;
                }
                c.forceInverseBackground = false;
            }
            // isMultiChoice is forced false, so Builder dialogs always use the isc and gmg
            // containers in onCreate.
            c.isSingleChoice = p.checkable;
            c.isMultiChoice = false;
            dialog.setCancelable(this.params.cancelable);
            Objects.requireNonNull(this.params);
            // Any previously set cancel listener is cleared, so cancelling reports to no listener.
            dialog.setOnCancelListener(null);
            Objects.requireNonNull(this.params);
            return dialog;
        }

        public Builder(Context context) {
            this.params = new MyAlertController.AlertParams(context);
            // Without a theme argument, R.style.h is used.
            this.themeResId = R.style.h;
        }

        public Builder(Context context, int themeResId) {
            this.params = new MyAlertController.AlertParams(context);
            this.themeResId = themeResId;
        }

        public Builder setMessage(int resId) {
            // The string is resolved right away through ResourceProvider, not when the dialog is
            // shown.
            this.params.message = ResourceProvider.getInstance().getString(resId);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            // The resource text is resolved right away. The listener may be null, and the button
            // is still added when text exists.
            this.params.negativeButtonText = ResourceProvider.getInstance().getString(textId);
            this.params.negativeButtonListener = listener;
            return this;
        }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.negativeButtonText = text;
            this.params.negativeButtonListener = listener;
            return this;
        }


        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = ResourceProvider.getInstance().getString(textId);
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = text;
            this.params.positiveButtonListener = listener;
            return this;
        }

        /**
         * This sets no padding, because viewSpacingSpecified is false. The boolean goes to checkable,
         * which makes hfa transparent in onCreate.
         */
        public Builder setViewWithSpacing(View view, boolean bottomDivider) {
            this.params.view = view;
            this.params.viewSpacingSpecified = false;
            this.params.checkable = bottomDivider;
            return this;
        }

        public Builder setView(View view) {
            // checkable keeps whatever an earlier call set.
            this.params.view = view;
            this.params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * The values are raw pixels, passed unchanged to setPaddingRelative.
         */
        public Builder setViewWithPadding(View view, int left, int top, int right, int bottom) {
            this.params.view = view;
            this.params.viewSpacingSpecified = true;
            this.params.viewSpacingLeft = left;
            this.params.viewSpacingTop = top;
            this.params.viewSpacingRight = right;
            this.params.viewSpacingBottom = bottom;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public CustomAlertDialog createAndShow(boolean isCancelableOutside) {
            CustomAlertDialog dialog = create();
            // Touch-outside cancelling is set before show(), which triggers onCreate.
            dialog.setCanceledOnTouchOutside(isCancelableOutside);
            dialog.show();
            return dialog;
        }
    }
}
