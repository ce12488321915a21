/*
 * Holds the state and view references of an alert dialog and routes its button clicks through a
 * Handler. setButton stores a text and a prepared Message for one of the three DialogInterface
 * button ids. The shared buttonClickListener copies that Message when its button is pressed, sends
 * it, and, when the button's enabled flag allows, posts a dismiss message and recycles the stored
 * messages. ButtonHandler delivers both kinds of message, calling a listener with the dialog held
 * through a weak reference.
 */
package com.beldetia.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog15.DebugFlags;
import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class MyAlertController {
    public final Context context;
    public final DialogInterface dialogInterface;
    public final Window window;
    public CharSequence title;
    public CharSequence message;
    public boolean showTitle = false;
    public CharSequence subtitle;
    public View customView;
    public boolean positiveEnabled = true;
    public boolean negativeEnabled = true;
    public boolean neutralEnabled = true;
    public boolean forceInverseBackground;
    public boolean expanded = false;
    public ListAdapter listAdapter;
    /**
     * -1 means no item is selected.
     */
    public int selectedIndex = -1;
    public int multiChoiceItemLayout;
    public int listItemLayout;
    public ListView listView;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public Button positiveButton;
    public CharSequence negativeButtonText;
    public Message negativeButtonMessage;
    public Button negativeButton;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public Button neutralButton;
    public Handler handler;
    public boolean isSingleChoice = false, isMultiChoice = false;
    public int gravity = Gravity.CENTER;
    public LinearLayout topPanel;

    public int windowFlags = -1;

    public View topDivider, bottomDivider;
    public TextView messageView, detailText;
    public LMTextView summaryText;
    public View spacerView;
    public HorizontalScrollView horizontalScrollView;
    public ScrollView scrollView;

    /**
     * This guard is set on the first click and nothing in this class resets it, so only the first
     * button press is acted on; later presses reach only the tracking call.
     */
    public boolean buttonClicked = false;

    public boolean hasTopPanelBackground;
    public int iconId;
    public boolean hasCustomView;
    public boolean flagCustom;

    public int checkedItem;
    /**
     * 6dp converted to whole pixels once, at construction.
     */
    public final int padding;

    public MyAlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialogInterface = dialog;
        this.window = window;
        // The Handler is created with no Looper argument, so it binds to the constructing thread's
        // Looper, and that thread must have one.
        handler = new ButtonHandler(dialog);
        this.padding = ScreenUtils.dpToPixelsRounded(6.0F);
    }

    /**
     * Depth-first search that checks the view itself, then its children from last to first, and
     * stops at the first hit. For example, in a layout whose child at index 2 is an EditText, that
     * child is tested first and true is returned at once. A leaf that is not a text editor yields
     * false.
     */
    public static boolean containsTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (!(v instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup vg = (ViewGroup) v;
            int i = vg.getChildCount();
            while (i > 0) {
                i--;
                if (containsTextEditor(vg.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The button's current params must be LinearLayout.LayoutParams, or the cast throws. When v is
     * the positive or negative button, both button fields must be non-null, and the params set in
     * the first step are replaced entirely, so the centred full-width settings remain only for any
     * other button.
     */
    public final void setupButtonLayout(Button v) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(lp);

        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (v == positiveButton) {
            negativeButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are 37 raw pixels; the start and end margins set afterwards apply in
            // layout-direction-aware layouts.
            layoutParams.setMargins(37, 0, 37, 0);
            layoutParams.setMarginStart(37);
            layoutParams.setMarginEnd(37);
            v.setLayoutParams(layoutParams);

            v.setBackgroundResource(R.drawable.cbc);
        } else if (v == negativeButton) {
            positiveButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(37, 0, 37, 0);
            layoutParams.setMarginStart(37);
            layoutParams.setMarginEnd(37);
            v.setLayoutParams(layoutParams);

            v.setBackgroundResource(R.drawable.cbc);
        }
    }

    /**
     * The prepared Message has what set to the button id, obj set to the listener and this handler
     * as its target. A null listener stores a null message, so a click on that button dispatches
     * nothing but can still dismiss the dialog. The msg parameter is not read.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        Message message;
        if (listener != null) {
            message = this.handler.obtainMessage(whichButton, listener);
        } else {
            message = null;
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = message;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = message;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = message;
                break;

            // Any id other than the three button constants throws IllegalArgumentException. Its
            // text is built by XOR-ing each of the 21 bytes with the two-byte key in turn (byte k
            // uses key k mod 2) and reading the result as UTF-8.
            default:
                byte[] bytes = new byte[]{85, 14, 99, 15, 120, 21, 55, 31, 120, 30, 100, 91, 121, 20, 99, 91, 114, 3,
                        126, 8, 99};
                byte[] encKey = new byte[]{23, 123};
                int k = 0, q = 0;
                while (k < 21) {
                    if (q >= encKey.length) {
                        q = 0;
                    }
                    byte val = encKey[q];
                    bytes[k] ^= val;
                    k++;
                    q++;
                }
                String astr = new String(bytes, StandardCharsets.UTF_8);
                throw new IllegalArgumentException(astr);
        }
    }

    /**
     * The null checks let this run before the views are bound. Both branches clear the top panel's
     * background; true shows the dividers, while false shows the summary and detail texts and
     * hides the dividers.
     */
    public void setShowTitle(boolean flag) {
        hasTopPanelBackground = flag;

        if (flag) {
            if (topPanel != null) topPanel.setBackgroundDrawable(null);
            if (topDivider != null) topDivider.setVisibility(View.VISIBLE);
            if (bottomDivider != null) bottomDivider.setVisibility(View.VISIBLE);
        }else {
            if (topPanel != null) topPanel.setBackgroundDrawable(null);
            if (summaryText != null) summaryText.setVisibility(View.VISIBLE);
            if (detailText != null) detailText.setVisibility(View.VISIBLE);
            if (topDivider != null) topDivider.setVisibility(View.GONE);
            if (bottomDivider != null) bottomDivider.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            boolean shouldClose = true;
            Message msg = null;
            if (!buttonClicked) {
                buttonClicked = true;

                // Message.obtain(Message) gives a copy, so the stored message is not consumed by
                // sending it. If the clicked button has no message, msg stays null and shouldClose
                // stays true, so the dialog is still dismissed.
                if (v == positiveButton && positiveButtonMessage != null) {
                    msg = Message.obtain(positiveButtonMessage);
                    // With positiveEnabled false, the listener message is sent but no dismiss is
                    // posted, and buttonClicked stays true.
                    shouldClose = positiveEnabled;
                } else if (v == negativeButton && negativeButtonMessage != null) {
                    msg = Message.obtain(negativeButtonMessage);
                    shouldClose = negativeEnabled;
                } else if (v == neutralButton && neutralButtonMessage != null) {
                    msg = Message.obtain(neutralButtonMessage);
                    shouldClose = neutralEnabled;
                }

                if (msg != null) {
                    msg.sendToTarget();
                }

                if (shouldClose) {
                    // This is posted after the click message on the same handler, so the listener
                    // callback runs before the dismissal.
                    handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialogInterface).sendToTarget();

                    if (positiveButtonMessage != null) {
                        positiveButtonMessage.recycle();
                    }

                    if (negativeButtonMessage != null) {
                        negativeButtonMessage.recycle();
                    }

                    if (neutralButtonMessage != null) {
                        neutralButtonMessage.recycle();
                    }

                    // The stored messages are recycled in every case, but the fields are cleared
                    // only when DebugFlags.debug is false.
                    if (!DebugFlags.debug) {
                        positiveButtonMessage = null;
                        negativeButtonMessage = null;
                        neutralButtonMessage = null;
                    }
                }
            }
            // Runs on every click, including clicks ignored by the guard.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public static final class ButtonHandler extends Handler {
        /**
         * The DialogInterface button ids are negative (-1, -2, -3), so the value 1 cannot collide
         * with them.
         */
        private static final int MSG_DISMISS_DIALOG = 1;

        /**
         * A weak reference does not keep the dialog reachable while messages are pending.
         */
        public WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with a null obj are ignored. Button messages call the listener only if the
            // weakly held dialog still exists, whereas the dismiss message uses its own obj as the
            // dialog.
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        if (dialogRef != null) {
                            DialogInterface dialog = dialogRef.get();
                            if (dialog != null) {
                                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                            }
                        }
                        break;
                    case MSG_DISMISS_DIALOG:
                        ((DialogInterface) msg.obj).dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Plain holder of dialog settings; cancelable starts as true and both choice flags as false.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public boolean cancelable;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence negativeButtonText;
        public View view;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public boolean viewSpacingSpecified = false;
        public boolean checkable = false;
        public boolean multiChoice = false;
        public final LayoutInflater inflater;

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;

            // The service name is built by XOR-ing each of the 15 bytes with the two-byte key in
            // turn and decoding the result as UTF-8; the cast assumes the returned service is a
            // LayoutInflater.
            byte[] bytes = new byte[]{125, 119, 104, 121, 100, 98, 78, 127, 127, 112, 125, 119, 101, 115, 99};
            byte[] encKey = new byte[]{17, 22};
            int k = 0, q = 0;
            while (k < 15) {
                if (q >= encKey.length) {
                    q = 0;
                }
                byte val = encKey[q];
                bytes[k] ^= val;
                k++;
                q++;
            }
            String astr = new String(bytes, StandardCharsets.UTF_8);

            inflater = (LayoutInflater) context.getSystemService(astr);
        }
    }

    /**
     * A ListView subclass with only the attribute-set constructor, the one used when a view is
     * inflated from XML.
     */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
