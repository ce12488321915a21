/*
 * Builds the app's small modal dialogs. Each static method puts a layout into a SafeDialog, or
 * into a CustomAlertDialog for showAlertDialog, then sets the window's gravity and size, fills in
 * text and wires click handlers. It returns the dialog, and no method here calls show() itself.
 * Choices come back through ResultCallback.onResult as an integer code that differs per method:
 * for example 1 to confirm and 2 to cancel in showHtmlDialog, or 1001 to 1003 for the three images
 * in showOptionsDialog. The second argument is always null, except in showShareDialog. Every click
 * handler ends by passing the view or dialog to Sensors Data auto-tracking.
 */
package app.dialog20;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.async.pool.ParamEncoder;
import app.crop2.CropHelper;
import app.crop2.ImageCompressor;
import app.crop2.ImagePicker;
import app.dialog6.PermissionHelper;
import app.dialog9.SafeDialog;
import app.live.model.LiveTaskItem;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.share.LivePrepareFragment;
import app.share3.ErrorReporter;
import app.ui.GradientButton;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Holds only static methods and no fields, so each dialog's state lives in the locals its
 * anonymous listeners capture.
 */
public class DialogHelper {
    /**
     * Returns null without building a dialog when html is null or empty, since TextUtils.isEmpty
     * covers both, so callers must null-check the result. The markup is rendered through
     * Html.fromHtml into the bih text view.
     */
    public static Dialog showHtmlDialog(Context context, String html, final ResultCallback listener) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        // The dialog can be closed with back or by touching outside, and neither path reaches
        // listener; only the biq and biw buttons report back.
        final Dialog dialog = new SafeDialog(context, R.style.no);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vx);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        // getWindow can return null, hence the guard. The params are read, changed and written
        // back through setAttributes, because the window is not told of edits until that call.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        ((LMTextView) dialog.findViewById(R.id.bih)).setAppText(Html.fromHtml(html));
        TextView okBtn = dialog.findViewById(R.id.bjb);
        okBtn.setText(ResourceProvider.getInstance().getString(R.string.fpb));
        // bic only closes the dialog and never calls listener.
        dialog.findViewById(R.id.bic).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // biq reports code 2 and biw reports code 1, each after the dismiss. A null listener is
        // allowed and is simply skipped.
        dialog.findViewById(R.id.biq).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult(2, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.findViewById(R.id.biw).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult(1, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet with camera, gallery and cancel actions. A chosen image source is launched
     * through PermissionHelper, and the outcome of the sheet reaches resultCallback only through
     * the dismiss listener.
     */
    public static Dialog showShareDialog(final Activity hostActivity, final ImagePicker picker, final ResultCallback resultCallback,
                                         LivePrepareFragment.PrepareCallback prepareCallback) {
        // The SafeDialog is returned by a_2.h with style no, 1 and layout qr. Its window is then
        // set to the bottom gravity and full width with height sized to content.
        SafeDialog dialog_ = com.google.android.gms.measurement.internal.a_2.h(hostActivity, R.style.no, 1, R.layout.qr);
        Window localWindow = dialog_.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localWindow.setGravity(Gravity.BOTTOM);
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localWindow.setAttributes(localLayoutParams);

        final Dialog dialog = dialog_;
        // options is created once and is the same object handed to resultCallback on every
        // dismissal. Nothing in this method changes it.
        final DialogFactory.DialogOptions options = new DialogFactory.DialogOptions();
        // resultCallback is called here without a null check, so it must not be null. Every button
        // below ends in dismiss(), and this listener reports the same code 1 with options
        // whichever way the sheet closes, so the caller is not told which button was taken.
        dialog_.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultCallback.onResult(1, options);
            }
        };

        // Camera action: picker is reset and configured before it is passed to buildCameraIntent,
        // so the intent is built from these settings. circleCrop follows
        // ImageCompressor.isCoverCompressEnabled().
        dialog.findViewById(R.id.dmx).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LivePrepareFragment.PrepareCallback callback = (LivePrepareFragment.PrepareCallback) null;
                if (callback != null) {
                    callback.onPrepared();
                }
                picker.resetOutputUri();
                picker.showPreview = true;
                picker.circleCrop = ImageCompressor.isCoverCompressEnabled();
                Objects.requireNonNull(options);
                Intent intent = CropHelper.buildCameraIntent(picker);

                // A non-null intent is launched with the storage permission set and request code
                // 128. The gallery path uses 129, so a result handler can tell the two apart. A
                // null intent instead posts a call to a_2.w with string kdy to the handler from
                // ParamEncoder.mainHandler.
                if (intent != null) {
                    PermissionHelper.startForResult(hostActivity, intent, PermissionHelper.getStoragePermissions(), null, 128);
                } else {
                    Activity activity = hostActivity;
                    String appTag = ErrorReporter.appTag;
                    ParamEncoder.mainHandler(activity).post(new Runnable() {
                        @Override
                        public void run() {
                            androidx.appcompat.view.menu.a_2.w(R.string.kdy, hostActivity, 0);
                        }
                    });
                }
                // The sheet is dismissed in both branches, whether or not an intent was built.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Gallery action: sets up picker the same way as the camera action, but uses
        // buildGalleryIntent, the media permission set and request code 129.
        dialog.findViewById(R.id.dmd).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                picker.resetOutputUri();
                Objects.requireNonNull(options);
                picker.showPreview = true;
               picker.circleCrop = ImageCompressor.isCoverCompressEnabled();
                Intent intent = CropHelper.buildGalleryIntent(picker);
                if (intent != null) {
                    // Only this launch is wrapped in try/catch. An exception from startForResult
                    // is caught here, so execution still reaches the dismiss below.
                    try {
                        PermissionHelper.startForResult(hostActivity, intent, PermissionHelper.getMediaPermissions(), null, 129);
                    } catch (Exception e) {
                        // both texts are stored XOR-masked with a repeating key
                        byte[] firstBytes = {-48, -91, -34, -73, -55, -95, -38, -93};
                        byte[] firstKey = {-103, -24};
                        // k steps through the key and goes back to 0 when it reaches the key
                        // length. With a two-byte key, byte i is XORed with key[i % 2]. The array
                        // is changed in place.
                        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                            if (k >= firstKey.length) {
                                k = 0;
                            }
                            firstBytes[i] ^= firstKey[k];
                        }
                        // The unmasked bytes are read as UTF-8.
                        String first = new String(firstBytes, StandardCharsets.UTF_8);
                        StringBuilder builder = new StringBuilder();
                        byte[] secondBytes = {-84, 84, -65, 114, -93, 80, -91, 86, -82, 121, -82, 80, -81, 120, -90, 80, -84,
                                84, -113, 88, -86, 93, -92, 86, -21, 84, -21, 12, -21};
                        byte[] secondKey = {-53, 49};
                        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                            if (k >= secondKey.length) {
                                k = 0;
                            }
                            secondBytes[i] ^= secondKey[k];
                        }
                        // The caught exception is passed to f0_2.u along with both texts and a
                        // new, empty StringBuilder.
                        androidx.media3.common.f0_2.u(builder, new String(secondBytes, StandardCharsets.UTF_8), e, first);
                    }
                } else {
                    // When no gallery intent could be built, CropHelper.showToast is posted to the
                    // main handler instead of being called here.
                    Activity activity = hostActivity;
                    String appTag = ErrorReporter.appTag;
                    ParamEncoder.mainHandler(activity).post(new Runnable() {
                        @Override
                        public void run() {
                            CropHelper.showToast();
                        }
                    });
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.findViewById(R.id.dlu).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Objects.requireNonNull(options);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog_;
    }

    public static Dialog showTextDialogWithButton(@NonNull final BaseActivity context, String message, final ResultCallback callback) {
        if (context == null || context.isFinishing()) return null;

        SafeDialog dialog_ = new SafeDialog(context, 0);
        // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before setContentView,
        // which is why this call comes first.
        dialog_.requestWindowFeature(1);
        dialog_.setContentView(R.layout.sf);
        Window localWindow = dialog_.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // 17 is Gravity.CENTER, that is CENTER_HORIZONTAL 1 combined with CENTER_VERTICAL 16.
        localWindow.setGravity(17);
        localWindow.setBackgroundDrawableResource(R.drawable.aft);

        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        // Both dimensions are given in dp and converted to pixels through
        // ScreenUtils.dpToPixelsRounded. The height is fixed here, whereas the other 288 dp
        // dialogs wrap their content.
        int dp288 = ScreenUtils.dpToPixelsRounded(288f);
        localLayoutParams.width = dp288;
        int dp_200 = ScreenUtils.dpToPixelsRounded(200f);
        localLayoutParams.height = dp_200;
        localWindow.setAttributes(localLayoutParams);

        LMTextView messageView = dialog_.findViewById(R.id.ljq);
        messageView.setAppText(message);

        GradientButton okButton = dialog_.findViewById(R.id.aef);
        okButton.setBtnText(R.string.gte);
        // The ok button's click handling, including whatever callback receives, is left entirely
        // to OptionalCallbackDismissListener.
        okButton.setOnClickListener(new OptionalCallbackDismissListener(dialog_, callback));

        return dialog_;

    }

    /**
     * Shows string chb formatted with nickName. Both buttons, kff and dpn, only dismiss the
     * dialog. Nothing is reported back, since the method takes no callback.
     */
    public static Dialog showInfoDialog(Activity activity, String nickName) {
        final SafeDialog dialog = new SafeDialog(activity, R.style.no);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.si);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        int dp288 = ScreenUtils.dpToPixelsRounded(288f);
        lp.width = dp288;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        final LMTextView backBtn_ok = dialog.findViewById(R.id.kff);
        final View backBtn_canel = dialog.findViewById(R.id.dpn);

        LMTextView conten = dialog.findViewById(R.id.kon);
        conten.setText(ResourceProvider.getInstance().getFormattedString(R.string.chb, nickName));

        backBtn_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backBtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;

    }

    /**
     * Not cancelable, so back presses leave it open. The only way out is the fb button, which
     * dismisses the dialog and then finishes activity. nickName is shown exactly as given, not
     * through a format string.
     */
    public static Dialog showFinishDialog(Activity activity, String nickName) {
        final Dialog dialog = new SafeDialog(activity, R.style.no);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sk);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        int dp288 = ScreenUtils.dpToPixelsRounded(288f);
        lp.width = dp288;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        final TextView backBtn_ok = (LMTextView) dialog.findViewById(R.id.fb);

        LMTextView conten = dialog.findViewById(R.id.ldv);
        conten.setText(nickName);

        backBtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;

    }

    /**
     * dpn only dismisses. hce dismisses and reports 1. No code is reported for cancel or back, so
     * the caller learns only of a confirm.
     */
    public static Dialog showTwoChoiceDialog(Context context, final ResultCallback callback) {
        final Dialog dialog = new SafeDialog(context, R.style.no);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sq);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        int dp288 = ScreenUtils.dpToPixelsRounded(288f);
        lp.width = dp288;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        LMTextView choiceTxt = dialog.findViewById(R.id.hce);
        BitmapGuardImageView canelBtn = dialog.findViewById(R.id.dpn);

        canelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        choiceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }


    /**
     * Message choice: a non-null item wins, showing gym formatted with item.subtitle and ignoring
     * type. Otherwise type 1 gives cjm and any other value gives cjk. For example, item null with
     * type 3 shows cjk.
     */
    public static Dialog showChoiceDialog(Context context, int type, LiveTaskItem item, final ResultCallback callback) {
        final Dialog dialog = new SafeDialog(context, R.style.no);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.so);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        int dp288 = ScreenUtils.dpToPixelsRounded(288f);
        lp.width = dp288;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        LMTextView choiceTxt = dialog.findViewById(R.id.hce);
        LMTextView contentTxt = dialog.findViewById(R.id.azj);
        LMTextView settingBtn = dialog.findViewById(R.id.ahl);
        BitmapGuardImageView canelBtn = dialog.findViewById(R.id.dpn);

        if (item != null) {
            contentTxt.setText(ResourceProvider.getInstance().getFormattedString(R.string.gym, item.subtitle));
        } else {
            if (type == 1)
                contentTxt.setText(R.string.cjm);
            else
                contentTxt.setText(R.string.cjk);
        }


        // Codes: dpn reports 2, ahl reports 5 and hce reports 1, each after the dismiss. Closing
        // with back reports nothing.
        canelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(5, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        choiceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * Returns null for a null or finishing activity. callback is used without a null check, so it
     * must not be null whenever the fdq view can be tapped.
     */
    public static Dialog showBottomDialog(@NonNull Activity activity, ResultCallback callback) {
        if (activity == null || activity.isFinishing()) return null;
        final Dialog resendDialog = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1, R.layout.wd);
        Window localWindow = resendDialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localWindow.setGravity(Gravity.BOTTOM);
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localWindow.setAttributes(localLayoutParams);
        // One listener serves both views and branches on the clicked id. fdq calls callback with 1
        // before dismissing, and ezr only dismisses. Any other id does nothing except the tracking
        // call.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v.getId() == R.id.fdq) {
                    callback.onResult(1, null);
                    resendDialog.dismiss();
                } else if (v.getId() == R.id.ezr) {
                    resendDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        View resendTv = resendDialog.findViewById(R.id.fdq);
        View cancelBtn = resendDialog.findViewById(R.id.ezr);
        resendTv.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);

        return resendDialog;
    }

    /**
     * Codes: the three images fdm, fdn and fdo report 1001, 1002 and 1003, and ahl reports 1. dpn
     * and hce only dismiss. A null callback is allowed.
     */
    public static Dialog showOptionsDialog(Context context, final ResultCallback callback) {
        final Dialog dialog = new SafeDialog(context, R.style.no);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        int dp288 = ScreenUtils.dpToPixelsRounded(288f);
        lp.width = dp288;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        LMTextView choiceTxt = dialog.findViewById(R.id.hce);
        LMTextView settingBtn = dialog.findViewById(R.id.ahl);
        BitmapGuardImageView canelBtn = dialog.findViewById(R.id.dpn);
        LinearLayout category_layout = dialog.findViewById(R.id.fdk);
        ShapeImageView view1 = dialog.findViewById(R.id.fdm);
        ShapeImageView view2 = dialog.findViewById(R.id.fdn);
        ShapeImageView view3 = dialog.findViewById(R.id.fdo);

        // Divider drawable ccp is set on the fdk layout that holds the three images. LinearLayout
        // draws a divider only where its showDividers setting asks for one.
        category_layout.setDividerDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.ccp));

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1001, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1002, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1003, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        canelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        choiceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet of up to nine LMTextView items. Each item gets an Integer tag from 1 to 9, in
     * the order listed here, and all of them share a single DialogChoiceClickListener built with
     * the dialog and callback. The tags are the only per-item data attached before the listener is
     * set.
     */
    public static Dialog showNineItemDialog(@NonNull Activity activity, int type, boolean isShowDelete, ResultCallback callback) {
        final Dialog resendDialog = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1, R.layout.wq);
        Window localWindow = resendDialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localWindow.setGravity(Gravity.BOTTOM);
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localWindow.setAttributes(localLayoutParams);

        LMTextView item1 = resendDialog.findViewById(R.id.dmo);
        item1.setTag(1);
        LMTextView item2 = resendDialog.findViewById(R.id.dms);
        item2.setTag(2);
        LMTextView item3 = resendDialog.findViewById(R.id.dmu);
        item3.setTag(3);
        LMTextView item4 = resendDialog.findViewById(R.id.dmq);
        item4.setTag(4);
        LMTextView item5 = resendDialog.findViewById(R.id.dmm);
        item5.setTag(5);
        LMTextView item6 = resendDialog.findViewById(R.id.dmv);
        item6.setTag(6);
        LMTextView item7 = resendDialog.findViewById(R.id.dmk);
        item7.setTag(7);
        LMTextView item8 = resendDialog.findViewById(R.id.dmr);
        item8.setTag(8);
        LMTextView item9 = resendDialog.findViewById(R.id.dmn);
        item9.setTag(9);

        // isShowDelete controls item9 in two places: here it is hidden with GONE, so it takes no
        // space, and below it is left without a click listener.
        if (isShowDelete) {
            item9.setVisibility(View.VISIBLE);
        } else {
            item9.setVisibility(View.GONE);
        }
        DialogChoiceClickListener listener = new DialogChoiceClickListener(resendDialog, callback);
        item1.setOnClickListener(listener);
        item2.setOnClickListener(listener);
        item3.setOnClickListener(listener);
        item4.setOnClickListener(listener);
        item5.setOnClickListener(listener);
        item6.setOnClickListener(listener);
        item7.setOnClickListener(listener);
        item8.setOnClickListener(listener);
        if (isShowDelete) {
            item9.setOnClickListener(listener);
        }
        // dmg is the cancel row. Its CancelActionClickListener gets the same dialog and callback as
        // the items.
        LinearLayout cancel = resendDialog.findViewById(R.id.dmg);
        cancel.setOnClickListener(new CancelActionClickListener(resendDialog, callback));
        return resendDialog;
    }

    /**
     * Builds the dialog through CustomAlertDialog.Builder with custom view vt and puts alert into
     * its dmy text view. The negative button gte has a handler that only records the click in
     * Sensors Data. Any closing of the dialog on that tap is left to CustomAlertDialog.
     */
    public static Dialog showAlertDialog(final Activity activity, String alert) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.vt, null);
        builder.setView(view);
        builder.setNegativeButton(R.string.gte, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        LMTextView textView = view.findViewById(R.id.dmy);
        textView.setText(alert);

        return builder.create();
    }


    /** Shows a short message; callers pass the application context, so it is a toast rather than a dialog. */
    public static void showMessage(Context context, String message) {
        app.util3.ToastUtils.showToastText(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public interface ClickCallback {

    }

    public interface DialogCallback {
        void onCallback();
    }

}
