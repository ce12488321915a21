/*
 * Shows the lucky turnplate result as a centred dialog that a tap outside does not close.
 * createDialog supplies the layout, and onCreate binds it and styles it in two independent steps.
 * First, whether any gift carries a note chooses between the note text and the result image.
 * Second, the isWin flag chooses the colour, drawable and banner theme. It then sizes the gift
 * grid from the gift count and labels the action button from the message count. resultInfo and
 * isWin must be assigned before onCreate runs, because it reads them directly.
 */
package com.beldetia.game.garritia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.im.bridge.ViewUtils;
import app.params.ViewHelper;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.app.livesdk.databinding.DialogResultGarriTiaBinding;
import com.beldetia.game.garritia.adapter.GarriTiaResultAdapter;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.beldetia.game.garritia.bean.GarriTiaResultInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import dispatch.SpacingDecoration;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * @Description 中奖弹框
 */

public class GarriTiaResultFragment extends LMDialogFragmentProxy {

    /**
     * Bound to the dialog view in onCreate and null before then.
     */
    public DialogResultGarriTiaBinding binding;
    /**
     * Read in onCreate. If it, its gifts or its messages list is null, the dialog dismisses itself
     * after theming.
     */
    public GarriTiaResultInfo resultInfo;
    public ResultCallback callback;
    /**
     * Chooses the visual theme and is passed to the adapter. It is independent of whether any gift
     * has a note.
     */
    public boolean isWin;
    /**
     * Set in onCreate from the message count and formatted into the action button label.
     */
    public String displayText = "";

    @Override
    public Dialog2 createDialog(Context context) {

        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // The dialog id is produced at run time by xorDecode from the byte array and its two-byte
        // key.
        builder.id = xorDecode(new byte[]{-121, -22, -88, -12, -78, -53, -66, -19, -91, -51, -82, -20, -66, -13, -65}, new byte[]{-53, -97});
        builder.setLayoutRes(R.layout.zn);
        builder.gravity = Gravity.CENTER;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, -2);
        binding = DataBindingUtil.bind(((WindowHelper) getWindow2()).getDialogView());
        binding.setFragment(this);
        // With the fragment as lifecycle owner, LiveData bound in the layout updates the views
        // while the fragment is alive.
        binding.setLifecycleOwner(this);

        boolean isWon = false;

//        显示中奖结果
        if (resultInfo != null && resultInfo.gifts != null && resultInfo.gifts.size() > 0) {
            // One gift with a non-empty giftNote is enough to show the note text. A null or empty
            // gift list leaves isWon false.
            for (GarriTiaGiftInfo garriTiaGiftInfo : resultInfo.gifts) {
                if (!TextUtils.isEmpty(garriTiaGiftInfo.giftNote)) {
                    isWon = true;
                    break;
                }
            }
        }
        if (isWon) {
            binding.resultImage.setVisibility(View.GONE);
            binding.noteText.setVisibility(View.VISIBLE);
            binding.titleText.setText(R.string.jnb);
        } else {
            binding.resultImage.setVisibility(View.VISIBLE);
            binding.noteText.setVisibility(View.GONE);
            binding.titleText.setText(R.string.fqi);
        }

        if (isWin) {
            binding.decorationView.setVisibility(View.VISIBLE);
            ViewUtils.setTextColorRes(R.color.hp, binding.noteText);
            binding.resultImage.setImageResource(R.drawable.dxd);
            ViewHelper.setTextColorRes(R.color.ho, binding.titleText);
            ViewHelper.setTextColorRes(R.color.gy, binding.actionButton);
            binding.actionButton.setBackgroundResource(R.drawable.bci);
            binding.bannerImage.loadWithRetry(xorDecode(new byte[]{-44, 42, -25, 43, -51, 36, -45, 62, -20, 50, -54, 41, -52, 38, -38, 43, -35, 24, -56, 40, -56, 50, -56, 24, -38, 32, -15, 42, -33, 105, -49, 34, -38, 55}, new byte[]{-72, 71}), 3);
            binding.contentLayout.setBackgroundResource(R.drawable.eff);
        } else {
            binding.decorationView.setVisibility(View.GONE);
            ViewUtils.setTextColorRes(R.color.hn, binding.noteText);
            binding.resultImage.setImageResource(R.drawable.dwz);
            ViewHelper.setTextColorRes(R.color.hl, binding.titleText);
            ViewHelper.setTextColorRes(R.color.gz, binding.actionButton);
            binding.actionButton.setBackgroundResource(R.drawable.afd);
            binding.bannerImage.loadWithRetry(xorDecode(new byte[]{96, 37, 83, 36, 121, 43, 103, 49, 88, 61, 126, 38, 120, 41, 110, 36, 105, 23, 124, 39, 124, 61, 124, 23, 110, 47, 69, 37, 107, 102, 123, 45, 110, 56}, new byte[]{12, 72}), 3);
            binding.contentLayout.setBackgroundResource(R.drawable.dpd);
        }

//        显示赠送礼物
        if (resultInfo == null || resultInfo.messages == null || resultInfo.gifts == null) {
            dismiss();
            return;
        }

        // Counts rows of three with ceiling division. For example, 7 gifts give 2 + 1 = 3 rows and
        // a 65dp margin, 4 gifts give 2 rows and 75dp, and 3 or 0 gifts give at most 1 row and
        // 80dp.
        int giftSize = resultInfo.gifts.size() / 3 + (resultInfo.gifts.size() % 3 == 0 ? 0 : 1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.giftContainer.getLayoutParams();
        if (giftSize >= 3) {
            layoutParams.topMargin = ScreenUtils.dpToPixelsRounded(65.0F);
            binding.giftContainer.setLayoutParams(layoutParams);
        } else if (giftSize > 1) {
            layoutParams.topMargin = ScreenUtils.dpToPixelsRounded(75.0F);
            binding.giftContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = ScreenUtils.dpToPixelsRounded(80.0F);
            binding.giftContainer.setLayoutParams(layoutParams);
        }

        // A single gift uses a vertical list. Any other count, including zero, uses a three-column
        // grid with spacing.
        if (resultInfo.gifts.size() == 1) {
            binding.giftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            binding.giftRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            binding.giftRecyclerView.addItemDecoration(new SpacingDecoration(this));
        }

        // Exactly 1 message uses the fqj label. Exactly 10, and every other count, use fqk, each
        // with its own decoded text as the format argument.
        switch (resultInfo.messages.size()) {
            case 1:
                displayText = xorDecode(new byte[]{4}, new byte[]{53, 86});
                binding.actionButton.setText(ResourceProvider.getInstance().getFormattedString(R.string.fqj, displayText));
                break;
            case 10:
                displayText = xorDecode(new byte[]{-66, -125}, new byte[]{-113, -77});
                binding.actionButton.setText(ResourceProvider.getInstance().getFormattedString(R.string.fqk, displayText));
                break;
            default:
                displayText = xorDecode(new byte[]{-104, 4, -103}, new byte[]{-87, 52});
                binding.actionButton.setText(ResourceProvider.getInstance().getFormattedString(R.string.fqk, displayText));
        }

        GarriTiaResultAdapter mAdapter = new GarriTiaResultAdapter(resultInfo.gifts, isWin);
        binding.giftRecyclerView.setAdapter(mAdapter);
    }

    // XORs the bytes with a repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Lets the owner react to the dialog: onResult carries a result code and a count string, and
     * onDismiss reports dismissal.
     */
    public interface ResultCallback {
        void onResult(int result, String countString);

        void onDismiss();
    }
}
