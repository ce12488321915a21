/*
 * Shows a hint dialog before a paid message is sent, with a checkbox whose state is stored per
 * user token. createDialog builds the dialog from layout R.layout.xn, and onCreate reads the name
 * and request code from the arguments, binds the views from that layout, restores the checkbox and
 * renders the hint text with an inline icon and a highlighted name. onClick handles the four
 * views: pay opens a page through actionTarget, close reports an event, the checkbox toggles, and
 * confirm fires a callback and saves the checkbox. Callers must assign actionTarget and the three
 * callbacks before the dialog is created, because nothing here sets them.
 */
package com.app.paidmessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import callback.ResultCallback;

import chat.input.WhisperChatFragment;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.core3.AppManager;
import app.util.StatsReporter;

import game.h5.dialog.MultiCallbackListener;

import app.support2.Preferences;

import report.client.ReportSender;

import app.res.ResourceProvider;

import app.dialog6.AppServiceImpl;

import app.session.UserManager;

import app.share3.WeakImageSpan;

import app.chat.listener2.ViewUtils;

import app.util3.ScreenUtils;

import app.widget.ShapeImageView;

import java.nio.charset.StandardCharsets;

public class SendPaidMessageHintDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public static final String TAG = "SendPaidMessageHintDialog";

    /**
     * Argument key read in onCreate for the display name.
     */
    public static final String ARG_NAME = AppManager.resourceCodec.decode(new byte[] {}, new byte[] {});

    /**
     * Argument key read in onCreate for the request code that decides which callback confirm
     * fires.
     */
    public static final String ARG_REQUEST_CODE = AppManager.resourceCodec.decode(new byte[] {}, new byte[] {});

    /**
     * Marker text inside the formatted hint string that onCreate covers with the icon span.
     */
    public static final String PLACEHOLDER = AppManager.resourceCodec.decode(new byte[] {}, new byte[] {});

    /**
     * Display name inserted into the hint text and then highlighted; stays null when the dialog
     * has no arguments.
     */
    public String name;

    /**
     * Confirm calls freeCallback when this is 1001 and resultCallback for any other value.
     */
    public int requestCode;

    public LMAppCompatTextView contentView;

    public LMAppCompatTextView payButton;

    public ShapeImageView closeButton;

    public LMAppCompatTextView confirmButton;

    public ShapeImageView checkBox;

    public ResultCallback resultCallback;

    public ResultCallback dismissCallback;

    /**
     * Called with (0, "") instead of resultCallback when requestCode is 1001.
     */
    public ResultCallback freeCallback;

    /**
     * Mirrors the checkbox icon; it is loaded in onCreate, toggled on each click and written to
     * Preferences only on confirm, so a toggle followed by close or pay is not saved.
     */
    public boolean isChecked;

    /**
     * Must be a MultiCallbackListener at runtime, since the pay branch casts it to that class
     * before reading kind and target.
     */
    public HintActionTarget actionTarget;

    {
        // The -1 default survives only when getArguments() returns null, because Bundle.getInt
        // returns 0 for a missing key.
        requestCode=-1;
    }

    public SendPaidMessageHintDialog() {
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder=new Dialog2.BaseBuilder(context);
        builder.gravity=7;

        // XOR-masked builder string
        byte[] idBytes={};
        byte[] idMask={-31,-18};
        // k is reset to zero whenever it passes the mask length, so the two-byte mask repeats
        // across the whole array.
        for(int i=0,k=0;i<idBytes.length;i++,k++) {
            if(k>=idMask.length) {
                k=0;
            }
            idBytes[i]^=idMask[k];
        }
        builder.id=new String(idBytes,StandardCharsets.UTF_8);

        // The views looked up with findViewById2 in onCreate must exist in this layout.
        return ViewUtils.applyDialogConfig(builder, R.layout.xn,false);
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs after this branch even when actionTarget is null, so the pay button
        // always closes the dialog.
        if(v==payButton) {
            if(actionTarget!=null) {
                // the action target dispatches on the screen that created it
                MultiCallbackListener listener=(MultiCallbackListener) actionTarget;
                // The kind value fixes the type of listener.target: 27 expects a
                // WhisperChatFragment, and every other value expects an AppServiceImpl whose top
                // activity is used.
                switch(listener.kind) {
                    case 27: {
                        WhisperChatFragment fragment=(WhisperChatFragment) listener.target;
                        Activity activity=fragment.getActivity();
                        // The page is opened only on a live activity; if the activity is gone, the
                        // branch does nothing and the dialog still dismisses.
                        if(activity!=null && !activity.isDestroyed() && !activity.isFinishing()) {
                            AppServiceImpl service=(AppServiceImpl) AppServiceImpl.getInstance();
                            byte[] argBytes={-86,-99};
                            byte[] argMask={-101,-82};
                            for(int i=0,k=0;i<2;i++,k++) {
                                if(k>=2) {
                                    k=0;
                                }
                                argBytes[i]^=argMask[k];
                            }
                            String arg=new String(argBytes,StandardCharsets.UTF_8);
                            byte[] extraBytes={};
                            byte[] extraMask={-52,122};
                            for(int i=0,k=0;i<13;i++,k++) {
                                if(k>=2) {
                                    k=0;
                                }
                                extraBytes[i]^=extraMask[k];
                            }
                            String extra=new String(extraBytes,StandardCharsets.UTF_8);
                            service.openPage(activity,arg,Boolean.FALSE,extra);
                        }
                        break;
                    }
                    default: {
                        AppServiceImpl owner=(AppServiceImpl) listener.target;
                        Activity activity=owner.getTopActivity();
                        if(activity!=null && !activity.isDestroyed() && !activity.isFinishing()) {
                            AppServiceImpl service=(AppServiceImpl) AppServiceImpl.getInstance();
                            byte[] argBytes={-79,13};
                            byte[] argMask={-128,62};
                            for(int i=0,k=0;i<2;i++,k++) {
                                if(k>=2) {
                                    k=0;
                                }
                                argBytes[i]^=argMask[k];
                            }
                            String arg=new String(argBytes,StandardCharsets.UTF_8);
                            byte[] extraBytes={};
                            byte[] extraMask={-112,33};
                            for(int i=0,k=0;i<13;i++,k++) {
                                if(k>=2) {
                                    k=0;
                                }
                                extraBytes[i]^=extraMask[k];
                            }
                            String extra=new String(extraBytes,StandardCharsets.UTF_8);
                            service.openPage(activity,arg,Boolean.FALSE,extra);
                        }
                        // Only the default branch reports an event, and it does so whether or not
                        // the page could be opened.
                        byte[] eventBytes={};
                        byte[] eventMask={-67,-50};
                        for(int i=0,k=0;i<13;i++,k++) {
                            if(k>=2) {
                                k=0;
                            }
                            eventBytes[i]^=eventMask[k];
                        }
                        String eventName=new String(eventBytes,StandardCharsets.UTF_8);
                        byte[] valueBytes={};
                        byte[] valueMask={-2,68};
                        for(int i=0,k=0;i<3;i++,k++) {
                            if(k>=2) {
                                k=0;
                            }
                            valueBytes[i]^=valueMask[k];
                        }
                        ReportSender.reportEvent(eventName,new String(valueBytes,StandardCharsets.UTF_8));
                        break;
                    }
                }
            }
            dismiss();
        }else if(v==closeButton) {
            // Close reports an event before dismissing and invokes none of the result callbacks.
            byte[] eventBytes={};
            byte[] eventMask={-17,63};
            for(int i=0,k=0;i<13;i++,k++) {
                if(k>=2) {
                    k=0;
                }
                eventBytes[i]^=eventMask[k];
            }
            String eventName=new String(eventBytes,StandardCharsets.UTF_8);
            byte[] valueBytes={};
            byte[] valueMask={13,-109};
            for(int i=0,k=0;i<5;i++,k++) {
                if(k>=2) {
                    k=0;
                }
                valueBytes[i]^=valueMask[k];
            }
            ReportSender.reportEvent(eventName,new String(valueBytes,StandardCharsets.UTF_8));
            dismiss();
        }else if(v==checkBox) {
            // Only the local flag and the icon change here; the value is persisted later by the
            // confirm branch.
            isChecked=!isChecked;
            checkBox.setSrcResIdAndShow(isChecked? R.drawable.ece:R.drawable.ead);
        }else if(v==confirmButton) {
            StatsReporter.reportEvent(17008,"");

            // For example, a requestCode of 1001 calls freeCallback.onResult(0, ""), while 5 calls
            // resultCallback.onResult(5, TAG), so the receiver can tell which dialog answered.
            if(requestCode==1001) {
                if(freeCallback!=null) {
                    freeCallback.onResult(0,"");
                }
            }else {
                if(resultCallback!=null) {
                    resultCallback.onResult(requestCode,TAG);
                }
            }

            // The checkbox is saved under the current user's token after the callback runs and
            // before dismissal.
            Preferences.getInstance(SendPaidMessageHintDialog.this.context).setPaidMessageHintChecked(UserManager.instance.getToken(),isChecked);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, name stays null and requestCode keeps its -1 default.
        Bundle args=getArguments();
        if(args!=null) {
            name=args.getString(ARG_NAME);
            requestCode=args.getInt(ARG_REQUEST_CODE);
        }

        contentView=(LMAppCompatTextView) findViewById2(R.id.kht);
        payButton=(LMAppCompatTextView) findViewById2(R.id.keg);
        closeButton=(ShapeImageView) findViewById2(R.id.egb);
        confirmButton=(LMAppCompatTextView) findViewById2(R.id.lam);
        checkBox=(ShapeImageView) findViewById2(R.id.esc);

        // Restores the stored state so that the icon matches what was saved on a previous confirm.
        isChecked= Preferences.getInstance(SendPaidMessageHintDialog.this.context).isPaidMessageHintChecked(UserManager.instance.getToken());
        checkBox.setSrcResIdAndShow(isChecked?R.drawable.ece:R.drawable.ead);

        String content=ResourceProvider.getInstance().getFormattedString(R.string.gwf,name);
        if(content!=null && !TextUtils.isEmpty(content)) {
            int placeHolderIndex=content.indexOf(PLACEHOLDER);
            // An index of -1 (marker missing) or 0 (marker first) skips every span and setAppText,
            // so contentView keeps the text its layout gives it.
            if(placeHolderIndex>0) {
                SpannableStringBuilder contentBuilder=new SpannableStringBuilder(content);

                ImageSpan imageSpan=new WeakImageSpan(SendPaidMessageHintDialog.this.context,R.drawable.bvm);
                // The icon is sized to 14dp, the same size given to the name in sp further down.
                int imageBoundSize=ScreenUtils.dpToPixels(SendPaidMessageHintDialog.this.context,14);

                Rect bounds=imageSpan.getDrawable().getBounds();
                // Keeps the drawable's left edge and makes it a square: top 0, with width and
                // height both equal to the 14dp pixel size.
                imageSpan.getDrawable().setBounds(bounds.left,0,bounds.left+imageBoundSize,imageBoundSize);

                // The image span covers exactly the marker's characters, so the marker text is
                // drawn as the icon.
                contentBuilder.setSpan(imageSpan,placeHolderIndex,placeHolderIndex+PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Finds the first occurrence of name; as with the marker, a match at index 0 gets
                // no styling.
                int nameIndex=contentBuilder.toString().indexOf(name);
                if(nameIndex>0) {
                    // For example, a name of length 3 found at index 9 gets color, size and bold
                    // over characters 9 to 12.
                    contentBuilder.setSpan(new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.cn)),nameIndex,nameIndex+name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtils.toSpPixelsInt(SendPaidMessageHintDialog.this.context, 14)),nameIndex,nameIndex+name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentBuilder.setSpan(new StyleSpan(Typeface.BOLD),nameIndex,nameIndex+name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                contentView.setAppText(contentBuilder);
            }
        }

        // Listeners are attached only after every view field is assigned, because onClick compares
        // v against those fields.
        payButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        StatsReporter.reportEvent(17007,"");
    }

    @Override
    public void onDestroy() {
        // Runs on every destruction, whichever button closed the dialog, and always passes (0,
        // "").
        if(dismissCallback!=null) {
            dismissCallback.onResult(0,"");
        }
    }

    /**
     * Declares no methods; implementations are handled through the MultiCallbackListener cast in
     * onClick.
     */
    public interface HintActionTarget {

    }

}
