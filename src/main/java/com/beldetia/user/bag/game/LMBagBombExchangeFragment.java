/*
 * Screen for exchanging a backpack bomb item: the user picks a quantity with plus and minus
 * buttons, the total shown is bonusTime times that quantity, and the confirm button opens a dialog
 * whose positive button sends an exchange request. The bomb field must be assigned before the view
 * is created; ExchangeResultCallback later clears requesting and updates the bomb on the main
 * handler.
 */
package com.beldetia.user.bag.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog3.MessageDialog;
import app.live.model.LiveTaskItem;
import app.net.StatusResponse;
import app.res.ResourceProvider;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

/**
 * 背包爆弹兑换界面
 */
public class LMBagBombExchangeFragment extends BaseFra implements View.OnClickListener {
    public static final int ZERO = 0;
    /**
     * Item to exchange; the header is filled from it only when it is already set at view creation.
     */
    public LiveTaskItem bomb;
    /**
     * Chosen quantity, kept at 1 or more by the minus handler.
     */
    public int count = 1;

    public View rootView;
    public TextView nameView;
    public ShapeImageView bombIcon;
    public TextView countView;
    public TextView totalView;
    public ShapeImageView minusButton;

    /**
     * Blocks a second request while one is pending; cleared by ExchangeResultCallback.
     */
    public boolean requesting = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.caw, container, false);

        bombIcon = rootView.findViewById(R.id.ejb);
        nameView = rootView.findViewById(R.id.kkg);

        ((ShapeImageView) rootView.findViewById(R.id.eix)).setOnClickListener(this);
        minusButton = rootView.findViewById(R.id.eiy);
        minusButton.setOnClickListener(this);
        countView = rootView.findViewById(R.id.kjy);
        totalView = rootView.findViewById(R.id.kkh);
        ((TextView)rootView.findViewById(R.id.kjc)).setOnClickListener(this);

        if (bomb != null) {
            bombIcon.setImageUrl(bomb.icon, -1);
            nameView.setText(bomb.subtitle);
            // Initial total equals bonusTime because count starts at 1.
            totalView.setText(bomb.bonusTime + "");
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.eix) {
            count++;
            // Icon dzg is used whenever count exceeds 1 and dzh when it is exactly 1, so the minus
            // icon reflects whether it can still lower the count.
            if (count > 1) {
                minusButton.setIconRes(R.drawable.dzg);
            } else {
                minusButton.setIconRes(R.drawable.dzh);
            }
            countView.setText(String.valueOf(count));
            // For example bonusTime 5 and count 3 displays 15.
            totalView.setText((bomb.bonusTime * count) + "");
        } else if (id == R.id.eiy) {
            // At the floor of 1 the press is ignored, leaving count and both texts unchanged.
            if (count == 1) {
                return;
            }
            count--;
            if (count > 1) {
                minusButton.setIconRes(R.drawable.dzg);
            } else {
                minusButton.setIconRes(R.drawable.dzh);
            }
            totalView.setText((bomb.bonusTime * count) + "");
            countView.setText(String.valueOf(count));
        } else if (id == R.id.kjc) {
            MessageDialog.Builder builder = new MessageDialog.Builder(attachedActivity);
            builder.negativeText = ResourceProvider.getInstance().getString(R.string.eua);
            builder.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            builder.positiveText = ResourceProvider.getInstance().getString(R.string.fji);
            builder.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (bomb != null && !requesting) {
                        requesting = true;
                        // The request carries bomb.title and count; requesting stays true until
                        // the callback posts its result to mainHandler.
                        StatusResponse request = new StatusResponse(bomb.title, count, new ExchangeResultCallback(LMBagBombExchangeFragment.this));
                        HttpManager.getInstance().send(request);
                    }
                }
            };
            // Reuses the total already shown on screen instead of recomputing it.
            builder.message = ResourceProvider.getInstance().getFormattedString(R.string.fjk, bomb.subtitle, count, totalView.getText().toString());
            builder.cancelable = true;
            builder.build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending result runnables posted by ExchangeResultCallback so none runs after the
        // fragment is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
