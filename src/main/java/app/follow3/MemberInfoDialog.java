/*
 * Centered dialog that shows one ItemInfo entry (image, name, value text and a level icon) and a
 * membership badge chosen by MemberLevel. The constructor only stores the data and the callback,
 * and createDialog builds the window. onCreate runs after the layout exists; it looks up the
 * views, fills them and routes both buttons to onClick. The close button only dismisses. The
 * confirm button dismisses the dialog and then asks the callback, as a ShopFragment, to open with
 * argument 1.
 */
package app.follow3;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.follow.MemberLevel;
import app.follow.ShopFragment;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui4.DialogCallback;

import java.nio.charset.StandardCharsets;

import app.model14.ItemInfo;

public class MemberInfoDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public ShapeImageView closeButton;     // 取消按钮
    public ShapeImageView confirmButton;   // 确认按钮

    public ItemInfo info;
    public MemberLevel memberLevel;
    /**
     * Must be a ShopFragment when it is not null, because the confirm click casts it.
     */
    public DialogCallback openListener;
    /**
     * 头像
     */
    public RetryImageView avatar;
    /**
     * 名称
     */
    public TextView nameText;
    /**
     * 描述
     */
    public TextView descText;
    /**
     * 等级icon
     */
    public ShapeImageView levelIcon;
    /**
     * vip icon
     */
    public ShapeImageView vipIcon;
    /**
     * vip 文本
     */
    public TextView vipText;

    /**
     * 构造方法
     */
    public MemberInfoDialog(ItemInfo info, MemberLevel memberLevel, DialogCallback listener) {
        // Only stores the arguments; the views are bound later, in onCreate.
        super();
        this.info = info;
        this.memberLevel = memberLevel;
        this.openListener = listener;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // step 1 create dialog with base builder
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);

        // step 2 init dialog with the ui resource
        int controlId = R.layout.ccq;
        // Full width with height wrapped to content, using layout ccq.
        builder.setLayout(controlId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.gravity = Gravity.CENTER;
        // Builds the dialog id by XOR of each byte with the two key bytes in alternation; the loop
        // covers the whole array, so the id has one character per byte here.
        byte[] idBytes = {-75, -50, -75, -20, -115, -9, -100, -15, -128, -48, -112, -28, -105, -17, -100, -47, -100, -16,
                -116, -17, -115, -57, -112, -30, -107, -20, -98, -43, -112, -26, -114};
        byte[] idKey = {-7, -125};
        int i = 0;
        int k = 0;
        while (i < idBytes.length) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
            i++;
            k++;
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        // A touch outside the dialog cancels it.
        builder.setCanceledOnTouchOutside(true);

        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.gcz) {
            // The close button only dismisses.
            dismiss();

        } else if (id == R.id.gcj) {
            // Dismisses before notifying, so the dialog is already closing when purchase(1) runs; with
            // a null openListener the button just closes the dialog.
            dismiss();
            if (openListener != null) {
                ((ShopFragment) openListener).purchase(1);
            }
        }

        // Tracking runs for every click, including ids other than the two buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up here, so these fields stay null until the dialog's layout is
        // created.
        closeButton = (ShapeImageView) findViewById2(R.id.gcz);
        confirmButton = (ShapeImageView) findViewById2(R.id.gcj);

        avatar = (RetryImageView) findViewById2(R.id.gda);
        nameText = (TextView) findViewById2(R.id.gdb);
        descText = (TextView) findViewById2(R.id.gkc);
        levelIcon = (ShapeImageView) findViewById2(R.id.fyt);
        vipIcon = (ShapeImageView) findViewById2(R.id.fyu);
        vipText = (TextView) findViewById2(R.id.gkd);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // With null info, only the buttons are wired and the content views keep their layout
        // defaults.
        if (info != null) {
            avatar.loadImage(info.description,-1);
            nameText.setText(info.author);
            TextHelper.setBuilderTextView(new StringBuilder(),
                    info.count, "", descText);

            if (info != null) {
                // A four-byte type string is built with the alternating key. An iconType that
                // matches it gets drawable bvb, otherwise feq, the same pair RewardListAdapter2
                // uses.
                byte[] typeBytes = {-31, -13, -31, -13};
                byte[] typeKey = {-40, -54};
                int i = 0;
                int k = 0;
                while (i < 4) {
                    if (k >= 2) {
                        k = 0;
                    }
                    typeBytes[i] ^= typeKey[k];
                    i++;
                    k++;
                }
                if (new String(typeBytes, StandardCharsets.UTF_8).equals(info.title)) {
                    levelIcon.setImageResource(R.drawable.bvb);
                }else {
                    levelIcon.setImageResource(R.drawable.feq);
                }
            }

            // A null memberLevel leaves the badge icon and text as the layout defines them.
            if (memberLevel != null) {
                // GOLD gets icon bvb and a two-byte label; every other level gets dpm and a
                // three-byte label, each built by XOR with its own key.
                if (MemberLevel.GOLD == memberLevel) {
                    vipIcon.setImageResource(R.drawable.bvb);
                    byte[] textBytes = {63, 22};
                    byte[] textKey = {10, 38};
                    int i = 0;
                    int k = 0;
                    while (i < 2) {
                        if (k >= 2) {
                            k = 0;
                        }
                        textBytes[i] ^= textKey[k];
                        i++;
                        k++;
                    }
                    vipText.setText(new String(textBytes, StandardCharsets.UTF_8));
                }else {
                    vipIcon.setImageResource(R.drawable.dpm);
                    byte[] textBytes = {-78, -71, -74};
                    byte[] textKey = {-125, -114};
                    int i = 0;
                    int k = 0;
                    while (i < 3) {
                        if (k >= 2) {
                            k = 0;
                        }
                        textBytes[i] ^= textKey[k];
                        i++;
                        k++;
                    }
                    vipText.setText(new String(textBytes, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
