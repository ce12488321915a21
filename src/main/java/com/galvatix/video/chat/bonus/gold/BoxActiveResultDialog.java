/*
 * A dialog that shows the result of opening a box from a `BonusBoxInfo`. `createDialog` builds the
 * dialog with an id made by XOR-ing a byte array with a repeating two-byte key and decoding the
 * result as UTF-8. It also sets the layout, the gravity and a cancel callback. `initViews` links
 * two close views to `onClick`, sets a default gift icon, starts loading the result image and
 * picks which views to show from `result.type`. `result` has to be assigned before the views are
 * set up, or only the default icon is shown.
 */
package com.galvatix.video.chat.bonus.gold;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceProvider;
import app.text3.ViewUtils;
import app.treasure2.DialogImageLoadListener;
import app.widget.BitmapGuardImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BoxActiveResultDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * Read only in `initViews`. If it is null, the dialog keeps its default icon and skips the
     * image load and the type switch.
     */
    public BonusQueueManager.BonusBoxInfo result;

    /**
     * Its type, `BoxDialogListener`, declares no methods.
     */
    public BoxDialogListener listener;

    public BoxActiveResultDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(Context context){
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);

        // Each byte is XOR-ed with the key byte at index `i % 2`, because `for_j` wraps back to 0
        // after every second byte. The bytes are then decoded as UTF-8 to form the dialog id.
        byte[] tempData = {-62, 64, -25, 67, -15, 104, -4, 73, -31, 92, -40, 78, -14, 70, -10, 108, -3, 74, -26, 91};
        byte[] tempKey = {-107, 47};
        byte tempValue;
        int length = tempData.length;
        int keyLength = tempKey.length;
        for (int for_i = 0, for_j = 0;for_i < length; for_i++, for_j++) {
            if(for_j >= keyLength) {
                for_j = 0;
            }

            tempValue = (byte) (tempData[for_i] ^ tempKey[for_j]);
            tempData[for_i] = tempValue;
        }

        Charset charset = StandardCharsets.UTF_8;
        builder.id = (new String(tempData, charset));
        builder.setLayoutRes(R.layout.op);
        builder.gravity = 55;
        builder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                if (listener != null) {
                    String prefix = TreasurePendantPresenter.TAG;
                    byte[] cancelData = {-63, -116, -22, -117, -35, -113, -57, -111, -35, -40, -114};
                    byte[] cancelKey = {-82, -30};
                    byte cancelValue;
                    int cancelLength = cancelData.length;
                    int cancelKeyLength = cancelKey.length;
                    for (int for_i = 0, for_j = 0;for_i < cancelLength; for_i++, for_j++) {
                        if(for_j >= cancelKeyLength) {
                            for_j = 0;
                        }

                        cancelValue = (byte) (cancelData[for_i] ^ cancelKey[for_j]);
                        cancelData[for_i] = cancelValue;
                    }

                    Charset cancelCharset = StandardCharsets.UTF_8;
                    new String(cancelData, cancelCharset);
                }
            }
        };
        return builder.build();
    }

    @Override
    public void initViews() {

        // Both views go to `onClick`, which dismisses the dialog for either id.
        f(R.id.gjf).setOnClickListener(this);
        f(R.id.lcm).setOnClickListener(this);

        TextView descView = (TextView) f(R.id.knb);
        BitmapGuardImageView giftIcon = (BitmapGuardImageView) f(R.id.ago);
        TextView awardTxt = (TextView) f(R.id.ktk);
        // The bundled drawable goes in first, so the icon is not blank while the remote image is
        // loading.
        giftIcon.setImageDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.bvb));
        if (result != null) {
            // A null `imageUrl` is turned into an empty string before the loader is called.
            String iconUrl = TextUtils.isEmpty(result.imageUrl) ? "" : result.imageUrl;
            CommonsSDK.loadImage(iconUrl, new DialogImageLoadListener(this, giftIcon));

            // Type 1 shows the icon and the amount text. Type 2 and every other value show the
            // fixed award string instead.
            switch (result.type) {
                case 1:
                    giftIcon.setVisibility(View.VISIBLE);
                    awardTxt.setVisibility(View.GONE);
                    descView.setVisibility(View.VISIBLE);

                    // The array holds one byte, so the loop runs once and uses only the first key
                    // byte. That decoded character is the prefix passed to `appendIntToView`
                    // together with `result.amount`.
                    byte[] tempDatas = {1};
                    byte[] tempKeys = {42, 5};
                    byte tempValues;
                    int lengths = tempDatas.length;
                    int keyLengths = tempKeys.length;
                    for (int for_i = 0, for_j = 0;for_i < lengths; for_i++, for_j++) {
                        if(for_j >= keyLengths) {
                            for_j = 0;
                        }

                        tempValues = (byte) (tempDatas[for_i] ^ tempKeys[for_j]);
                        tempDatas[for_i] = tempValues;
                    }

                    Charset charsets = StandardCharsets.UTF_8;
                    ViewUtils.appendInt(new StringBuilder().append(new String(tempDatas, charsets)),
                            result.amount, descView);
                    break;
                // This branch sets exactly the same views and text as the default branch.
                case 2:
                    awardTxt.setVisibility(View.VISIBLE);
                    giftIcon.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                    awardTxt.setText(R.string.hza);
                    break;
                default:
                    awardTxt.setVisibility(View.VISIBLE);
                    giftIcon.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                    awardTxt.setText(R.string.hza);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gjf || id == R.id.lcm) {
            this.dismiss();
        }
    }


    public interface BoxDialogListener {


    }
}
