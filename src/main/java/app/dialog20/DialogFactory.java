/*
 * Static builders for the app's dialogs: a bottom tip sheet, Dialog2 sheets with XOR-derived ids,
 * centered one- and two-button boxes, bottom action sheets, a choice sheet and a retry box. Each
 * builder inflates a layout, sizes and places the window through its LayoutParams, wires click
 * listeners that call the supplied callback, and returns the dialog without showing it. Every
 * click handler ends by reporting the click to the analytics auto-track helper. The callback
 * interfaces at the end define what each dialog reports back.
 */
package app.dialog20;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.dialog9.SafeDialog;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class DialogFactory {
    /**
     * Builds a full-width sheet pinned to the bottom, showing an image loaded from clickLink, a
     * title and a message. It returns null for a null context.
     */
    public static SafeDialog createTipDialog(Context context, String title, String clickLink, String msg, TipDialogCallback listener) {
        if (context == null) {
            return null;
        }
        final SafeDialog dialog = new SafeDialog(context, R.style.zh);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // platform throws.
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.vh);
        Window window = dialog.getWindow();
        // The decor padding is cleared and the width is MATCH_PARENT, so the sheet spans the full
        // screen width edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams attributes = window.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        // Gravity value 80 is Gravity.BOTTOM.
        attributes.gravity = 80;
        window.setAttributes(attributes);
        // Color 0 is fully transparent, so only the layout's own background shows.
        window.getDecorView().setBackgroundColor(0);
        AppCompatTextView title2 = dialog.findViewById(R.id.lej);
        AppCompatTextView clickClose = dialog.findViewById(R.id.lei);
        AppCompatTextView bnClose = dialog.findViewById(R.id.kwd);
        ShapeImageView imageView = dialog.findViewById(R.id.eus);

        imageView.loadImage(clickLink, R.drawable.byy);
        title2.setText(title);
        clickClose.setText(msg);
        bnClose.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(null);
                    dialog.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The listener is kept in the dialog's dismissListener field, not set through
        // setOnDismissListener. It reports onResult(104) separately from the close button's
        // onResult(null).
        dialog.dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onResult(104);
                }

            }
        };
        return dialog;
    }

    /**
     * Builds a Dialog2 sheet whose id comes from decoding a byte array and whose content is bound
     * by a DialogTextBinder that takes hasCount and count.
     */
    public static Dialog2 createBottomSheetWithType(Activity activity, boolean hasCount, int count) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder(activity);
        byte[] opts = new byte[]{29, 95, 55, 70, 26, 78, 54, 67, 53, 67, 40, 94, 41, 75, 47, 69, 41};
        byte[] bitmapOpts = new byte[]{91, 42};
        int opts_length = opts.length;
        int bitmapOpts_length = bitmapOpts.length;

        // Each byte is XORed with the key byte at its index modulo the key length. With a two-byte
        // key, indices 0, 2, 4 use key[0], and indices 1, 3, 5 use key[1]. The array is changed in
        // place and then read as UTF-8.
        for(int i = 0, j = 0; i < opts_length; ++i, ++j) {
            if (j >= bitmapOpts_length) {
                j = 0;
            }
            opts[i] = (byte)(opts[i] ^ bitmapOpts[j]);
        }

        baseBuilder.id = new String(opts, StandardCharsets.UTF_8);
        // The width is 288dp, converted to whole pixels by ScreenUtils.
        baseBuilder.setLayout(R.layout.or, ScreenUtils.dpToPixelsRounded(288.0F), -2);
        baseBuilder.viewBinder = new DialogTextBinder(hasCount, count);
        Dialog2 build = baseBuilder.build();
        return build;
    }

    /**
     * Works like createBottomSheetWithType, but with another layout, a 310dp width and a
     * ShareDialogBinder.
     */
    public static Dialog2 createBottomSheetWithFlags(Activity activity, boolean sheetType, boolean hasFlag) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder(activity);
        byte[] bitmapOpts2 = new byte[]{-65, 1, -104, 37, -120, 9, -123, 10, -123, 23, -104, 22, -115, 16, -125, 22, -66, 1, -127, 13,
                -126, 0, -119, 22};
        byte[] opts2 = new byte[]{-20, 100};
        int opts_length2 = bitmapOpts2.length;
        int key_length2 = opts2.length;

        for(int i2 = 0, j2 = 0; i2 < opts_length2; ++i2, ++j2) {
            if (j2 >= key_length2) {
                j2 = 0;
            }
            bitmapOpts2[i2] = (byte)(bitmapOpts2[i2] ^ opts2[j2]);
        }

        baseBuilder.id = new String(bitmapOpts2, StandardCharsets.UTF_8);
        baseBuilder.setLayout(R.layout.ot, ScreenUtils.dpToPixelsRounded(310.0F), -2);
        // The arguments reach ShareDialogBinder in the order (hasFlag, sheetType), the reverse of
        // this method's parameters.
        baseBuilder.viewBinder = new ShareDialogBinder(hasFlag, sheetType);
        Dialog2 build = baseBuilder.build();
        return build;
    }

    /**
     * Builds a centered, cancelable 288dp-wide dialog whose only button just dismisses it.
     */
    public static Dialog createSimpleDialog(Context context) {
        final SafeDialog dialog = new SafeDialog(context, R.style.no);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.oy);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = ScreenUtils.dpToPixelsRounded(288.0F);
        attributes.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        LMTextView bnClose = dialog.findViewById(R.id.hce);
        bnClose.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * Builds a centered 303dp dialog with a title taken from a string resource and two buttons.
     * Neither button dismisses the dialog itself, so the callback must close it.
     */
    public static SafeDialog createTwoButtonDialog(Context context, int titleResId, boolean cancelable, String rightText, String leftText, ConfirmCancelCallback callback) {
        final SafeDialog dialog = new SafeDialog(context, R.style.no);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.rp);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = ScreenUtils.dpToPixelsRounded(303.0F);
        attributes.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        final LMTextView title = dialog.findViewById(R.id.los);
        final TextView leftButton = dialog.findViewById(R.id.lmo);
        final TextView rightButton = dialog.findViewById(R.id.lil);
        // A non-cancelable dialog also hides the right button, whose click leads to onConfirm.
        if (!cancelable) {
            rightButton.setVisibility(View.GONE);
        }

        // Empty or null texts keep the button labels from the layout.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        title.setAppText(titleResId);
        // A null callback makes this button record the click and do nothing else.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel2();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * Reuses the layout of createTwoButtonDialog, but the view at R.id.los gets title1, and the
     * view at R.id.lmo gets title2 and acts as the cancel button.
     */
    public static SafeDialog createTwoTextDialog(Context context, String title1, String title2, boolean cancelable, ConfirmCancelCallback callback) {
        final SafeDialog dialog = new SafeDialog(context, R.style.no);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.rp);
        // The window is always cancelable here. The cancelable argument only controls whether the
        // confirm view is shown.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ScreenUtils.dpToPixelsRounded(303.0F);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        LMTextView leftButton = dialog.findViewById(R.id.los);
        LMTextView rightButton = dialog.findViewById(R.id.lmo);
        // An empty title2 leaves the layout's own text on that view.
        if (!TextUtils.isEmpty(title2)) {
            rightButton.setAppText(title2);
        }

        TextView confirmButton = dialog.findViewById(R.id.lil);
        // Visibility 8 is View.GONE.
        if (!cancelable) {
            confirmButton.setVisibility(8);
        }

        leftButton.setAppText(title1);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // With a callback, closing is left to it. With no callback, the button dismisses
                // the dialog itself, and only while it is showing.
                if (callback != null) {
                    callback.onConfirm();
                } else if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel2();
                } else if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * Builds a full-width bottom action sheet from the dialog that a_2.h returns. It returns null
     * while the activity is finishing. The listener must be non-null, because every click and
     * every cancel calls it without a check.
     */
    @Deprecated
    public static Dialog createActionSheet(@NonNull final Activity activity, boolean flag, final ActionSheetCallback listener) {
        if (activity.isFinishing()) {
            return null;
        } else {
            final Dialog dialog = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1, R.layout.rx);
            Window edit = dialog.getWindow();

            LayoutParams attributes = edit.getAttributes();
            edit.setGravity(Gravity.BOTTOM);
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = LayoutParams.MATCH_PARENT;
            attributes.height = LayoutParams.WRAP_CONTENT;
            edit.setAttributes(attributes);
            // One shared handler sends each view id to a callback method and then dismisses.
            // Options two, one and three map to R.id.faz, fax and fba, and R.id.fay maps to
            // cancel.
            OnClickListener onClickListener = new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == R.id.faz) {
                        listener.onOptionTwo();
                        dialog.dismiss();
                    } else if (id == R.id.fax) {
                        listener.onOptionOne();
                        dialog.dismiss();
                    } else if (id == R.id.fba) {
                        listener.onOptionThree();
                        dialog.dismiss();
                    } else if (id == R.id.fay) {
                        listener.cancel();
                        dialog.dismiss();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            View optionTwoView = dialog.findViewById(R.id.faz);
            View optionThreeView = dialog.findViewById(R.id.fba);
            View cancelView = dialog.findViewById(R.id.fay);
            View optionOneView = dialog.findViewById(R.id.fax);
            // flag true shows only option two. flag false shows options one and three. Only the
            // views shown get the click handler.
            if (flag) {
                optionTwoView.setVisibility(View.VISIBLE);
                optionTwoView.setOnClickListener(onClickListener);
                optionThreeView.setVisibility(View.GONE);
                optionOneView.setVisibility(8);
            } else {
                optionTwoView.setVisibility(View.GONE);
                optionThreeView.setVisibility(View.VISIBLE);
                optionThreeView.setOnClickListener(onClickListener);
                optionOneView.setVisibility(0);
                optionOneView.setOnClickListener(onClickListener);
            }

            // A back press or an outside cancel also calls listener.cancel(), the same as the
            // cancel view.
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.cancel();
                }
            });
            // The cancel view is always wired, whatever the flag.
            cancelView.setOnClickListener(onClickListener);
            return dialog;
        }
    }

    public static Dialog createActionSheetWithOptions(@NonNull final Activity activity, boolean flag1, boolean flag2, final ActionSheetCallback listener) {
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1, R.layout.rx);
            Window window = dialog.getWindow();
            LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            OnClickListener clickListener = new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.faz) {
                        listener.onOptionTwo();
                        dialog.dismiss();
                    } else if (id == R.id.fax) {
                        listener.onOptionOne();
                        dialog.dismiss();
                    } else if (id == R.id.fba) {
                        listener.onOptionThree();
                        dialog.dismiss();
                    } else if (id == R.id.fay) {
                        listener.cancel();
                        dialog.dismiss();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            View optionTwoView = dialog.findViewById(R.id.faz);
            View optionThreeView = dialog.findViewById(R.id.fba);
            View cancelView = dialog.findViewById(R.id.fay);
            View optionOneView = dialog.findViewById(R.id.fax);
            // flag2 true hides options one and three. Option two then shows if either flag is set.
            // For example, flag1=false and flag2=false shows one and three, and flag1=true and
            // flag2=true shows only two.
            if (flag1) {
                optionTwoView.setVisibility(View.VISIBLE);
                optionThreeView.setVisibility(flag2 ? 8 : View.VISIBLE);
                optionOneView.setVisibility(flag2 ? 8 : View.VISIBLE);
            } else {
                optionTwoView.setVisibility(flag2 ? View.VISIBLE : View.GONE);
                optionThreeView.setVisibility(flag2 ? 8 : View.VISIBLE);
                optionOneView.setVisibility(flag2 ? 8 : View.VISIBLE);
            }

            // Listeners are attached only after the visibility is final, so hidden options never
            // get the handler.
            if (optionTwoView.getVisibility() == View.VISIBLE) {
                optionTwoView.setOnClickListener(clickListener);
            }

            if (optionThreeView.getVisibility() == View.VISIBLE) {
                optionThreeView.setOnClickListener(clickListener);
            }

            if (optionOneView.getVisibility() == View.VISIBLE) {
                optionOneView.setOnClickListener(clickListener);
            }

            // Cancelling the dialog, and not only tapping the cancel view, calls
            // listener.cancel().
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.cancel();
                }
            });
            cancelView.setOnClickListener(clickListener);
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Builds a bottom choice sheet that reports the chosen row as onResult(1, n). It returns null
     * if the activity is null or finishing, or if the listener is null.
     */
    public static Dialog createChoiceSheet(Activity activity, boolean secondHidden, boolean changeStatus, boolean disabled, ResultCallback listener) {
        if (activity != null && !activity.isFinishing() && listener != null) {
            final Dialog dialog = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1, R.layout.uf);
            Window window = dialog.getWindow();
            LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            OnClickListener clickListener = new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    // R.id.dtg reports 1, dth reports 2 and dtc reports 3. R.id.dtd only dismisses
                    // and reports nothing.
                    if (id == R.id.dtg) {
                        listener.onResult(1, 1);
                        dialog.dismiss();
                    } else if (id == R.id.dth) {
                        listener.onResult(1, 2);
                        dialog.dismiss();
                    } else if (id == R.id.dtc) {
                        listener.onResult(1, 3);
                        dialog.dismiss();
                    } else if (id == R.id.dtd) {
                        dialog.dismiss();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            dialog.findViewById(R.id.dtd).setOnClickListener(clickListener);
            dialog.findViewById(R.id.dth).setOnClickListener(clickListener);
            View firstView = dialog.findViewById(R.id.dtc);
            firstView.setOnClickListener(clickListener);
            View secondView = dialog.findViewById(R.id.dtg);
            secondView.setOnClickListener(clickListener);
            // The view at R.id.dtc is shown only when secondHidden is true.
            firstView.setVisibility(secondHidden ? View.VISIBLE : View.GONE);
            TextView lmv1 = dialog.findViewById(R.id.kzv);
            // The enabled state is set only when changeStatus is true. Otherwise R.id.dtg and
            // R.id.kzv keep whatever the layout defines.
            if (changeStatus) {
                secondView.setEnabled(!disabled);
                lmv1.setEnabled(!disabled);
            }

            // R.id.dtg is visible only when changeStatus is true, so the disabled flag has a
            // visible effect only in that case.
            secondView.setVisibility(!changeStatus ? 8 : View.VISIBLE);
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Builds a centered 288dp dialog that cannot be closed by back or by outside touch. Only its
     * two clickable views close it, and both run retryListener first.
     */
    public static Dialog createRetryDialog(int type, Activity activity, final OnClickListener retryListener) {
        final SafeDialog dialog = new SafeDialog(activity, R.style.no);
        // With both cancel routes off, the dialog stays open until R.id.bia or R.id.bid is tapped.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.xg);
        Window window = dialog.getWindow();
        LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ScreenUtils.dpToPixelsRounded(288.0F);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        TextView retry = dialog.findViewById(R.id.azh);
        TextView retry2 = dialog.findViewById(R.id.bia);
        // type 1 picks one pair of strings. Any other value, including 0 or negatives, picks the
        // other pair.
        if (type == 1) {
            retry2.setText(ResourceProvider.getInstance().getString(R.string.bur));
            retry.setText(ResourceProvider.getInstance().getString(R.string.but));
        } else {
            retry2.setText(ResourceProvider.getInstance().getString(R.string.bus));
            retry.setText(ResourceProvider.getInstance().getString(R.string.buu));
        }

        retry2.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // retryListener gets the clicked view, so it can tell the two sources apart by id.
                // A null listener just dismisses.
                if (retryListener != null) {
                    retryListener.onClick(v);
                }

                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        BitmapGuardImageView imageView = dialog.findViewById(R.id.bid);
        // The image view repeats the retry behavior exactly.
        imageView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }

                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * Callbacks for both action sheets. Each method matches one view id in their shared click
     * handler.
     */
    public interface ActionSheetCallback {

        void onOptionOne();

        void onOptionTwo();

        void onOptionThree();

        void cancel();

    }

    public interface SingleCallback {
        void onAction();
    }

    public interface EmptyCallback {
    }

    /**
     * Has no members. DialogDismissListener2 touches it only through getClass().
     */
    public static class DialogOptions {
    }

    /**
     * onConfirm comes from the view at R.id.lil. onCancel2 comes from the view at R.id.lmo.
     */
    public interface ConfirmCancelCallback {
        void onConfirm();

        void onCancel2();
    }

    /**
     * Receives null from the tip dialog's close button and 104 from its dismiss listener.
     */
    public interface TipDialogCallback {
        void onResult(Object params);
    }
}
