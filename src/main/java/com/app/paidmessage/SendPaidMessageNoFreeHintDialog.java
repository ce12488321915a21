/*
 * Variant of the paid-message hint dialog whose text also includes a free count, built from layout
 * R.layout.xo. onCreate reads the name, request code and count from the arguments, restores the
 * checkbox and formats the text with the count followed by the name. Confirm routes to
 * freeCallback or resultCallback and saves the checkbox through the same Preferences call the
 * other hint dialog uses, so each dialog sees the value the other stored. Pay and close both just
 * dismiss, and destruction notifies no one.
 */
package com.app.paidmessage;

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

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.core3.AppManager;
import app.util.StatsReporter;

import app.support2.Preferences;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.share3.WeakImageSpan;

import app.text.TextBuilder;

import app.chat.listener2.ViewUtils;

import app.util3.ScreenUtils;

import app.widget.ShapeImageView;

import java.nio.charset.StandardCharsets;

public class SendPaidMessageNoFreeHintDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public static final String TAG = "SendPaidMessageNoFreeHintDialog";

    public static final String ARG_NAME = AppManager.resourceCodec.decode(new byte[] {}, new byte[] {});

    public static final String ARG_REQUEST_CODE = AppManager.resourceCodec.decode(new byte[] {}, new byte[] {});

    /**
     * Argument key for the count shown in the text; a missing key leaves the count at 0.
     */
    public static final String ARG_FREE_COUNT = AppManager.resourceCodec.decode(new byte[] {}, new byte[] {});

    public static final String PLACEHOLDER = AppManager.resourceCodec.decode(new byte[] {}, new byte[] {});

    public String name;

    public int requestCode;

    public LMAppCompatTextView contentView;

    public LMAppCompatTextView payButton;

    public ShapeImageView closeButton;

    public LMAppCompatTextView confirmButton;

    public ShapeImageView checkBox;

    public ResultCallback resultCallback;

    public ResultCallback freeCallback;

    public boolean isChecked;

    /**
     * Converted to a string and passed to the format as its first argument, ahead of name.
     */
    public int freeCount;

    {
        requestCode=-1;
        freeCount=0;
    }

    public SendPaidMessageNoFreeHintDialog() {
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder=new Dialog2.BaseBuilder(context);
        builder.gravity=7;

        // XOR-masked builder string
        byte[] idBytes={};
        byte[] idMask={-61,-24};
        // k wraps to zero at the mask length, so the two-byte mask repeats over the array.
        for(int i=0,k=0;i<idBytes.length;i++,k++) {
            if(k>=idMask.length) {
                k=0;
            }
            idBytes[i]^=idMask[k];
        }
        builder.id=new String(idBytes,StandardCharsets.UTF_8);

        return ViewUtils.applyDialogConfig(builder, R.layout.xo,false);
    }

    @Override
    public void onClick(View v) {
        // Unlike the other hint dialog, pay neither opens a page nor reports an event; it only
        // dismisses.
        if(v==payButton) {
            dismiss();
        }else if(v==closeButton) {
            dismiss();
        }else if(v==checkBox) {
            isChecked=!isChecked;
            checkBox.setSrcResIdAndShow(isChecked? R.drawable.ece:R.drawable.ead);
        }else if(v==confirmButton) {
            StatsReporter.reportEvent(17008,"");

            // requestCode 1001 calls freeCallback with (0, ""), and any other value calls
            // resultCallback with the code and TAG.
            if(requestCode==1001) {
                if(freeCallback!=null) {
                    freeCallback.onResult(0,"");
                }
            }else {
                if(resultCallback!=null) {
                    resultCallback.onResult(requestCode,TAG);
                }
            }

            // Writes the shared checkbox preference for the current token; close and pay never
            // save a toggle.
            Preferences.getInstance(SendPaidMessageNoFreeHintDialog.this.context).setPaidMessageHintChecked(UserManager.instance.getToken(),isChecked);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args=getArguments();
        if(args!=null) {
            name=args.getString(ARG_NAME);
            requestCode=args.getInt(ARG_REQUEST_CODE);
            // Bundle.getInt returns 0 for an absent key, so the 0 and -1 initializer values apply
            // only when there are no arguments at all.
            freeCount=args.getInt(ARG_FREE_COUNT);
        }

        contentView=(LMAppCompatTextView) findViewById2(R.id.kht);
        payButton=(LMAppCompatTextView) findViewById2(R.id.keg);
        closeButton=(ShapeImageView) findViewById2(R.id.egb);
        confirmButton=(LMAppCompatTextView) findViewById2(R.id.lam);
        checkBox=(ShapeImageView) findViewById2(R.id.esc);

        isChecked= Preferences.getInstance(SendPaidMessageNoFreeHintDialog.this.context).isPaidMessageHintChecked(UserManager.instance.getToken());
        checkBox.setSrcResIdAndShow(isChecked?R.drawable.ece:R.drawable.ead);

        // For example, a freeCount of 3 is passed to the format as the string "3".
        String content=ResourceProvider.getInstance().getFormattedString(R.string.gwg,TextBuilder.newBuilderWith("").append(freeCount).toString(),name);
        if(content!=null && !TextUtils.isEmpty(content)) {
            int placeHolderIndex=content.indexOf(PLACEHOLDER);
            // The marker must appear after index 0, otherwise no spans are built and setAppText is
            // not called.
            if(placeHolderIndex>0) {
                SpannableStringBuilder contentBuilder=new SpannableStringBuilder(content);

                ImageSpan imageSpan=new WeakImageSpan(SendPaidMessageNoFreeHintDialog.this.context,R.drawable.bvm);
                int imageBoundSize=ScreenUtils.dpToPixels(SendPaidMessageNoFreeHintDialog.this.context,14);

                Rect bounds=imageSpan.getDrawable().getBounds();
                // The icon is made a 14dp square anchored at its existing left edge.
                imageSpan.getDrawable().setBounds(bounds.left,0,bounds.left+imageBoundSize,imageBoundSize);

                contentBuilder.setSpan(imageSpan,placeHolderIndex,placeHolderIndex+PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only the first occurrence of name is styled, and only if it does not start the
                // text.
                int nameIndex=contentBuilder.toString().indexOf(name);
                if(nameIndex>0) {
                    contentBuilder.setSpan(new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.cn)),nameIndex,nameIndex+name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtils.toSpPixelsInt(SendPaidMessageNoFreeHintDialog.this.context, 14)),nameIndex,nameIndex+name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentBuilder.setSpan(new StyleSpan(Typeface.BOLD),nameIndex,nameIndex+name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                contentView.setAppText(contentBuilder);
            }
        }

        payButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Reports the same creation event as the other hint dialog.
        StatsReporter.reportEvent(17007,"");
    }

    @Override
    public void onDestroy() {

    }

}
